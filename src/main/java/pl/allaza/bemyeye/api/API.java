package pl.allaza.bemyeye.api;

import org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider;
import org.glassfish.jersey.jettison.JettisonFeature;
import org.glassfish.jersey.server.ResourceConfig;

import pl.allaza.bemyeye.api.mapper.EOFExceptionMapper;
import pl.allaza.bemyeye.api.mapper.ExceptionMapper;
import pl.allaza.bemyeye.api.mapper.JSONParseExceptionMapper;
import pl.allaza.bemyeye.api.mapper.PSQLExceptionMapper;
import pl.allaza.bemyeye.api.mapper.WebAppExceptionMapper;

public class API extends ResourceConfig {
    
    public API() {
        super();

        /* Serwisy REST */
        register(JettisonFeature.class);
        // Jackson's reader and writer alone: JacksonFeature would also bring its own JsonParseException
        // mapper, which then answers malformed JSON in place of JSONParseExceptionMapper.
        register(JacksonJaxbJsonProvider.class);
        
        /* Wyjątki */
        register(WebAppExceptionMapper.class);
        register(JSONParseExceptionMapper.class);
        register(EOFExceptionMapper.class);
        register(PSQLExceptionMapper.class);
        register(ExceptionMapper.class);
        /* Zasoby */
        packages("pl.allaza.bemyeye.api");

    }


}
