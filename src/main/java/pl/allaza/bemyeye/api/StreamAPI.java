/*
 * Registers broadcast streams and offers lookups that other resources use to authenticate a stream
 * by id and key, or to find a stream a given viewer may watch. Each lookup opens a short-lived
 * EntityManager, returns null when nothing matches or the query fails, and logs failures instead
 * of throwing. Registration creates an owner user, the stream and an owner access entry in one
 * transaction. The class is a singleton, so the counter behind the test endpoint is shared by all
 * requests.
 */
package pl.allaza.bemyeye.api;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Singleton;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONObject;

import pl.allaza.bemyeye.server.Watch;
import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.StreamAccess;
import pl.allaza.bemyeye.server.model.User;

@Path("/stream")
@Singleton
public class StreamAPI {
    
    private int counter = 0;
    private static final Logger log = Logger.getLogger(StreamAPI.class.getName());
    private static EntityManagerFactory emf = 
            Persistence.createEntityManagerFactory("BeMyEyeServerPU");
    
    public static Stream findByAuth(int stream, String key) {
        log.log(Level.INFO, "{0}", stream);
        Stream s = null;
        EntityManager em = emf.createEntityManager();
        try {
            // The named query matches on both the numeric id and the key string, so a wrong key
            // behaves exactly like a missing stream.
            Query q = em.createNamedQuery("Stream.findByAuth");
            q.setParameter("id", stream);
            q.setParameter("uuid", key);
            // getSingleResult also throws when more than one row matches; that case lands in the
            // Throwable branch and also returns null.
            s = (Stream) q.getSingleResult();
        } catch (NoResultException nre) {
            //Ignore this because as per your logic this is ok!
        } catch(Throwable th) {
            log.log(Level.SEVERE, "Select Stream by key", th);
        } finally {
            em.close();
        }
        return s;
    }
    
    public static Stream findByIdAndViewer(int id, User u) {
        Stream s = null;
        EntityManager em = emf.createEntityManager();
        try {
            // An id of zero or below means any stream the viewer has access to, and the id
            // parameter is then left unbound; for example, findByIdAndViewer(0, u) runs
            // Stream.findByViewer with only uid.
            Query q = em.createNamedQuery(id <=0 ? "Stream.findByViewer" : "Stream.findByIdAndViewer");
            if(id > 0) q.setParameter("id", id);
            q.setParameter("uid", u);
            s = (Stream) q.getSingleResult();
        } catch (NoResultException nre) {
            //Ignore this because as per your logic this is ok!
        } catch(Throwable th) {
            log.log(Level.SEVERE, "Select Stream by id & viewer", th);
        } finally {
            em.close();
        }
        return s;
    }
    
    @POST
    @Path("/register")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject registerStream(@Context HttpServletRequest req, Stream stream) {
        EntityManager em = emf.createEntityManager();
        try {
            log.log(Level.INFO, "User.findByLogin: {0}", stream.getName());
            // The stream name must not collide with an existing user login, because the owner
            // account created below takes the same name.
            Query q = em.createNamedQuery("User.findByLogin");
            q.setParameter("login", stream.getName());
            // This check runs before the transaction begins, as a plain read.
            if(q.getResultList().size() > 0) return Message.create(Message.NAME_UNAVAILABLE, 
                    "Ta nazwa jest już zarezerwowana!");

            em.getTransaction().begin();
            // The new owner's last constructor argument is the SHA-512 hex digest of the stream's
            // phone number written in decimal.
            User u = new User(10, stream.getName(), stream.getPhone(), 
                UserAPI.SHA512(Integer.toString(stream.getPhone())));
            em.persist(u);
            log.log(Level.INFO, "perist: {0}", u);
            // The user is persisted first and set as owner before the stream is persisted, so the
            // stream refers to a managed entity.
            stream.setOwner(u);
            em.persist(stream);
            log.log(Level.INFO, "perist: {0}", stream);
            StreamAccess sa = new StreamAccess(stream, u, StreamAccess.WIDGET_TRANSMITER);
            em.persist(sa);
            log.log(Level.INFO, "perist: {0}", sa);
            // Flushing forces the inserts while still inside the try, so a rejected row becomes an
            // ERROR_DB reply.
            em.flush();
            em.getTransaction().commit();
        } catch(Exception ex) {
            log.log(Level.SEVERE, null, ex);
            if(em.getTransaction().isActive()) em.getTransaction().rollback();
            return Message.create(Message.ERROR_DB, "Nie udało się zapisać!");
        } finally {
            em.close();
        }
        log.log(Level.INFO, "new Strein({0})", stream.getId());
        // The id is read after the commit, once persisting has assigned it.
        return Message.create(Message.OK, "id", stream.getId());
    }
    
    @GET
    @Path("/test")
    @Produces(MediaType.TEXT_PLAIN)
    public synchronized String test(@Context HttpServletRequest req) {
        // The first call in a session stores the current counter value, and later calls show it
        // beside the advancing counter; for example, two calls in a new session at counter 0 print
        // (0/0) and then (0/1).
        HttpSession session = req.getSession(true);
        Object o = session.getAttribute("test");
        if(o == null) {
            session.setAttribute("test", o = counter);
        }
        return String.format("Ka bum! (%s/%d)", o, counter++);
    }
    
    @POST
    @Path("/addr")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Watch addr(@Context HttpServletRequest req, Watch addr) {
        // Returns the posted Watch unchanged, so the reply is the JSON round trip of the request
        // body.
        return addr;
    }
    
}
