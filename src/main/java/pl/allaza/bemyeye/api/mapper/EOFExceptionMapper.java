/*
 * Turns an EOFException raised while handling a request into a 400 response whose body is a
 * Message carrying ERROR_UNKNOWN and the exception's own text.
 */
package pl.allaza.bemyeye.api.mapper;

import java.io.EOFException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import pl.allaza.bemyeye.api.Message;

@Provider
public class EOFExceptionMapper implements javax.ws.rs.ext.ExceptionMapper<EOFException> {
    public Response toResponse(EOFException e) {
        return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(Message.create(Message.ERROR_UNKNOWN, e.getMessage()))
                .build();
    }
}
