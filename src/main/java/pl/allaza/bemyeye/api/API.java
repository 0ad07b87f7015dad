package pl.allaza.bemyeye.api;

import org.glassfish.jersey.jackson.JacksonFeature;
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
        register(JacksonFeature.class);
        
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
