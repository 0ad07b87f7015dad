/*
 * Maps a WebApplicationException to a response with the exception's own HTTP status, unlike the
 * fixed 400 of the other mappers, after logging it at WARNING with its stack trace.
 */
package pl.allaza.bemyeye.api.mapper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import pl.allaza.bemyeye.api.Message;

public class WebAppExceptionMapper implements javax.ws.rs.ext.ExceptionMapper<WebApplicationException> {

    public Response toResponse(WebApplicationException wae) {
        Logger.getLogger(WebAppExceptionMapper.class.getName()).log(Level.WARNING, null, wae);
        String message;
        // NotFoundException gets a fixed Polish text instead of the exception's own message.
        if(wae instanceof NotFoundException){
            message = "żądane api nie istnieje";
        }else{
            // The cause's message wins over the exception's own, so one wrapping an
            // IOException("disk") yields "disk". Either message may be null.
            message = wae.getCause() != null ? wae.getCause().getMessage() : wae.getMessage();
        }
        Response resp = wae.getResponse();
        return Response
                .status(resp.getStatus())
                .entity(Message.create(Message.ERROR_UNKNOWN, message))
                .build();
    }
}
