/*
 * Catch-all mapper for any Exception: it logs the exception with its stack trace at SEVERE and
 * answers 400 with ERROR_UNKNOWN and the exception's toString text.
 */
package pl.allaza.bemyeye.api.mapper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

import pl.allaza.bemyeye.api.Message;

public class ExceptionMapper implements javax.ws.rs.ext.ExceptionMapper<Exception> {
    @Override
    public Response toResponse(Exception e) {
        // toString is used rather than getMessage because it includes the class name, so the
        // client gets readable text even when the message is null.
        Logger.getLogger(ExceptionMapper.class.getName()).log(Level.SEVERE, null, e);
        return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(Message.create(Message.ERROR_UNKNOWN, e.toString()))
                .build();
    }
}
