/*
 * Lets a stream owner grant or revoke a viewer's access to their stream through JSON POST
 * requests. Both endpoints first reject incomplete Person objects. They then authenticate the
 * stream through StreamAPI.findByAuth with its id and key, and resolve the viewer through
 * UserAPI.findByPhone, before changing StreamAccess rows in a transaction on their own
 * EntityManager. Each reply is built with Message.create, so clients read the outcome from its
 * status code.
 */
package pl.allaza.bemyeye.api;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONObject;

import pl.allaza.bemyeye.api.data.Person;
import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.StreamAccess;
import pl.allaza.bemyeye.server.model.User;

@Path("/person")
public class PersonAPI {
    
    private static Logger log = Logger.getLogger(PersonAPI.class.getName());
    /**
     * Shared by all requests; each handler opens its own EntityManager from it and closes it in
     * finally.
     */
    private static EntityManagerFactory emf = Persistence.createEntityManagerFactory("BeMyEyeServerPU");
    
    @POST
    @Path("/add")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject add(Person p) {
        log.log(Level.INFO, "add: " + p);
        if(!p.isFull()) return Message.create(Message.ERROR_MELFORMED_JSON, "Niepoprawny obiekt");

        // A wrong stream id or key and a failed lookup both come back as null, so the client sees
        // STREAM_NOT_FOUND in either case.
        Stream s = StreamAPI.findByAuth(p.getStream(), p.getKey());
        if(s == null) return Message.create(Message.STREAM_NOT_FOUND, "Nie ma takiego strumienia!");
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            User u = UserAPI.findByPhone(p.getPhone());
            // An unknown phone number creates the viewer on the spot; its last constructor
            // argument is the SHA-512 hex digest of the stream's phone number written in decimal.
            if(u == null) {
                u = new User(11, p.getName(), p.getPhone(), 
                    UserAPI.SHA512(Integer.toString(s.getPhone())));
                em.persist(u);
            }
            // p.getId() goes into the access entry's third slot, the same slot StreamAPI fills
            // with StreamAccess.WIDGET_TRANSMITER for the owner.
            StreamAccess sa = new StreamAccess(s, u, p.getId());
            em.persist(sa);
            // Flushing before commit makes constraint failures surface here, inside the try, so
            // they turn into an ERROR_DB reply.
            em.flush();
            em.getTransaction().commit();
        } catch(Exception ex) {
            log.log(Level.SEVERE, null, ex);
            // Rolls back only while the transaction is still open, so a failure that already ended
            // it raises no second exception here.
            if(em.getTransaction().isActive()) em.getTransaction().rollback();
            return Message.create(Message.ERROR_DB, "Nie udało się zapisać!");
        } finally {
            em.close();
        }
        return Message.create(Message.OK, "message", "Dodano!");
    }
    
    @POST
    @Path("/del")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject del(Person p) {
        log.log(Level.INFO, "del: " + p);
        if(!p.isFull()) return Message.create(Message.ERROR_MELFORMED_JSON, "Niepoprawny obiekt");

        Stream s = StreamAPI.findByAuth(p.getStream(), p.getKey());
        if(s == null) return Message.create(Message.STREAM_NOT_FOUND, "Nie ma takiego strumienia!");
        // u is null when the phone is unknown, and it is passed to the query as it is.
        User u = UserAPI.findByPhone(p.getPhone());
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            Query q = em.createNamedQuery("StreamAccess.findByAuth");
            q.setParameter("sid", s);
            q.setParameter("vid", u);
            List<?> access = q.getResultList();
            // Removes every matching entry, so duplicate grants for the same stream and viewer all
            // go at once.
            for(Object sa : access) em.remove(sa);
            em.getTransaction().commit();
            // The finally block still closes the manager on this early return; an empty result
            // falls through to an OK reply that says nothing was found.
            if(!access.isEmpty()) return Message.create(Message.OK, "message", "Usunięto!");
        } catch(Exception ex) {
            log.log(Level.SEVERE, null, ex);
            if(em.getTransaction().isActive()) em.getTransaction().rollback();
            return Message.create(Message.ERROR_DB, "Nie udało się zapisać!");
        } finally {
            em.close();
        }
        return Message.create(Message.OK, "message", "Nie ma :(");
    }
}
