/*
 * Maps a Jackson JsonParseException, thrown for input that is not well-formed JSON, to a 400
 * response carrying ERROR_MELFORMED_JSON and the parser's message.
 */
package pl.allaza.bemyeye.api.mapper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.JsonParseException;

import pl.allaza.bemyeye.api.Message;

@Provider
public class JSONParseExceptionMapper implements javax.ws.rs.ext.ExceptionMapper<JsonParseException> {

    public Response toResponse(JsonParseException jpe) {
        return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(Message.create(Message.ERROR_MELFORMED_JSON, jpe.getMessage()))
                .build();
    }
}
