/*
 * Handles user accounts: registration of a posted User, container-based login, a per-session
 * random salt, and a phone-number lookup that other resources call. Database work uses a shared
 * EntityManagerFactory with one EntityManager per call, closed in finally. SHA512 is a static
 * helper that the stream and person resources also use to derive a stored value from a phone
 * number. Replies come from Message.create with a status code.
 */
package pl.allaza.bemyeye.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import pl.allaza.bemyeye.server.model.User;

@Path("/user")
public class UserAPI {
    
    private static Logger log = Logger.getLogger(UserAPI.class.getName());
    private static EntityManagerFactory emf = Persistence.createEntityManagerFactory("BeMyEyeServerPU");
    
    public UserAPI() {
        super();
        // Runs each time the resource is instantiated, and logs the digest only at FINE level.
        log.log(Level.FINE, UserAPI.SHA512("admin1"));
    }
    
    public static User findByPhone(int phone) {
        log.log(Level.INFO, "{0}", phone);
        User u = null;
        EntityManager em = emf.createEntityManager();
        try {
            Query q = em.createNamedQuery("User.findByPhone");
            q.setParameter("phone", phone);
            // As in the stream lookups, no match, several matches or a query error all end in
            // null; the last two are logged.
            u = (User) q.getSingleResult();
        } catch (NoResultException nre) {
            //Ignore this because as per your logic this is ok!
        } catch(Throwable th) {
            log.log(Level.SEVERE, "Select User by phone", th);
        } finally {
            em.close();
        }
        return u;
    }
    
    @POST
    @Path("/salt")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject salt(@Context HttpServletRequest req) {
        // Math.random() * Integer.MAX_VALUE truncates to a value from 0 to MAX_VALUE - 1, written
        // as eight upper-case hex digits; for example, 255 gives 000000FF.
        String s = String.format("%08X", (int) (Math.random() * Integer.MAX_VALUE));
        // getSession() creates the session if needed, so each client's salt lives in its own
        // session and a new call replaces the old one.
        req.getSession().setAttribute("salt", s);
        log.log(Level.INFO, "Int: {0}", s);
        return Message.create(Message.OK, "salt", s);
    }
    
    @POST
    @Path("/login")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject login(@Context HttpServletRequest req, JSONObject cred) {
        // Starts from a failure reply, so missing fields, a rejected login or a JSON error all
        // return BAD_CREDENTIALS.
        JSONObject out = Message.create(Message.BAD_CREDENTIALS, "Bad Credentials");
        // Creates the session up front when none exists, before the container login below.
        req.getSession();
        if(cred.has("login") && cred.has("pass")) {
            try {
                // Authentication is delegated to the servlet container's configured login
                // mechanism; the casts assume both values are JSON strings.
                req.login((String)cred.get("login"), (String)cred.get("pass"));
                out = Message.create(Message.OK, "message", "ok!");
            } catch (ServletException ex) {
                log.log(Level.SEVERE, "User::login()", ex);
            } catch (JSONException ex) {
                log.log(Level.SEVERE, "User::login()", ex);
            }
        }
        return out;
    }
    
    @POST
    @Path("/register")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)  
    public JSONObject registerUser(@Context HttpServletRequest req, User user) {
        EntityManager em = emf.createEntityManager();
        // Starts from the failure reply, so any exception below leaves ERROR_DB as the answer.
        JSONObject resp = Message.create(Message.ERROR_DB, "Nie udało się zapisać!");
        try {
            em.getTransaction().begin();
            em.persist(user);
            em.getTransaction().commit();
            // user.getId() is read after the commit, when persisting has assigned it.
            resp = Message.create(Message.OK, "userId", user.getId());
        } catch(Exception ex) {
            log.log(Level.SEVERE, "User::register()", ex);
            if(em.getTransaction().isActive()) em.getTransaction().rollback();
        } finally {
            em.close();
        }
        return resp;
    }

    public static final String SHA512(String target) {
        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-512");
            // getBytes() uses the platform default charset; for plain digits, such as the phone
            // numbers passed in elsewhere, this makes no difference.
            sh.update(target.getBytes());
            StringBuilder sb = new StringBuilder();
            for(byte b : sh.digest()) {
                // Each of the 64 digest bytes becomes two lower-case hex digits, giving a
                // 128-character string; a negative byte prints as its two's-complement value, so
                // -1 becomes ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-512, so this only turns the checked exception
            // into an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
