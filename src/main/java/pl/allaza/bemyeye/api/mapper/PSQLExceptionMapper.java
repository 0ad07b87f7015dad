/*
 * Maps a PostgreSQL driver PSQLException to a 400 response carrying ERROR_DB and the driver's
 * message text.
 */
package pl.allaza.bemyeye.api.mapper;

import javax.ws.rs.core.Response;

import org.postgresql.util.PSQLException;

import pl.allaza.bemyeye.api.Message;

public class PSQLExceptionMapper implements javax.ws.rs.ext.ExceptionMapper<PSQLException> {
    public Response toResponse(PSQLException e) {
        return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(Message.create(Message.ERROR_DB, e.getMessage()))
                .build();
    }
}
