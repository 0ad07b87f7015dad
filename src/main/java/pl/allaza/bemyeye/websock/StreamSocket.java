/*
 * Serves one WebSocket endpoint per stream id, where each connection either watches or transmits.
 * On open, a logged-in principal whom the User.findByStream query links to the stream becomes a
 * viewer. Otherwise a key request parameter, checked through StreamAPI.findByAuth, lets the
 * connection claim the stream as its single transmitter. Binary frames from the transmitter are
 * copied to every open viewer, text goes to open sessions tagged with the stream, and close
 * releases whichever role open set up. Per-connection state lives in instance fields, while the
 * shared registries live in ConnectionManager.
 */
package pl.allaza.bemyeye.websock;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.Principal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.websocket.CloseReason;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.PongMessage;
import javax.websocket.Session;
import javax.websocket.server.PathParam;
import javax.websocket.server.ServerEndpoint;

import pl.allaza.bemyeye.api.StreamAPI;
import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.User;

@ServerEndpoint("/stream/{sid}")
public class StreamSocket {

    private final Logger log = Logger.getLogger(this.getClass().getName());
    /**
     * Static, so every endpoint instance shares one factory, which is created when the class
     * loads.
     */
    private static EntityManagerFactory emf = Persistence.createEntityManagerFactory("BeMyEyeServerPU");
    private ConnectionManager cm;
    /**
     * Set only once the path id parses; otherwise it stays null, and close finds no viewer list
     * under a null key.
     */
    private String stream = null;
    private boolean trasmit = false;
    private String key = null;
    private Thread loop = null;
    private int frames = 0;

    public StreamSocket() {
        cm = ConnectionManager.getInstance();
    }

    @OnOpen
    public void open(Session session, @PathParam("sid") final String stream) {
        log.log(Level.FINE, "Connecting to stream {0}", stream);
        int sid = -1;
        try {
            // Normalizes the id, so "007" becomes "7" and every connection to one stream uses the
            // same registry key.
            sid = Integer.parseInt(stream);
            this.stream = Integer.toString(sid);
        } catch (NumberFormatException nfe) {
            error(session, "Bad argument");
            return;
        }

        //Check user stream
        Principal p = session.getUserPrincipal();
        if (p != null) {
            //Logged user - viewers can be only allowed user
            String u = null;
            EntityManager em = emf.createEntityManager();
            try {
                Query q = em.createNamedQuery("User.findByStream");
                q.setParameter(1, p.getName());
                q.setParameter(2, sid);
                // When the user has no access, getSingleResult throws NoResultException, u stays
                // null, and the connection is refused.
                User usr = (User)q.getSingleResult();
                u = usr.getName();
            } catch (NoResultException nre) {
            } catch (Throwable th) {
                log.log(Level.SEVERE, "Select User", th);
            } finally {
                em.close();
            }

            if (u == null) {
                error(session, "Permision denided!");
                return;
            }

            // Tags the session with the stream string so the text onMessage relay reaches it.
            session.getUserProperties().put("stream", this.stream);
            cm.addViewer(this.stream, session);
            send(session, String.format("%s Watching", u));
            // When bemyeye.imgs is set, each viewer connection starts its own daemon ImageLoop,
            // which sends that directory's images to all viewers of the stream.
            if (System.getProperty("bemyeye.imgs") != null) {
                loop = new Thread(new ImageLoop(this.stream));
                loop.setDaemon(true);
                loop.start();
            }
            return;
        }
        
        Map<String, List<String>> pms = session.getRequestParameterMap();
        if (pms.containsKey("key")){
            key = pms.get("key").get(0);
            // A null key or one shorter than five characters after trimming falls through to Bad
            // Credentials.
            if (key != null && key.trim().length() >= 5) {
                Stream s = StreamAPI.findByAuth(sid, key);
                if(s == null){
                    error(session, "Can't start transmision. Permision denided!");
                    return;
                }
                if(!cm.beginTransmision(this.stream, session)){
                    error(session, "Can't start transmision. Stream is busy!");
                    return;
                }
                trasmit = true;
                // Stores the session object rather than the stream string, so the string
                // comparison in the text onMessage matches viewers only.
                session.getUserProperties().put("stream", session);
                // broadcast goes to the viewer list, so only viewers are told.
                broadcast("Transmision started!");
                return;
            }
        } 

        error(session, "Bad Credentials");
    }

    @OnClose
    public void close(Session session) {
        // trasmit is set only after the stream was claimed, so endTransmision runs only for a
        // connection that held it.
        if (trasmit) {
            cm.endTransmision(stream, session);
            broadcast("Transmision Over");
        } else {
            cm.removeViewer(stream, session);
        }
    }

    @OnError
    public void onError(Session session, Throwable t) {
        int count = 0;
        Throwable root = t;
        // Walks at most 20 causes down to the root. A root EOFException is dropped without
        // logging.
        while(root.getCause() != null && count < 20){
            root = root.getCause();
            count++;
        }
        if(root instanceof EOFException) {
            return;
        }
        log.log(Level.SEVERE, "Stream Error", t);
    }

    @OnMessage
    public void onMessage(Session session, String msg) {
        try{
            // Each matching open session gets the text through a blocking send. The try wraps the
            // whole loop, so the first IOException skips the remaining sessions.
            Set<Session> sessions = session.getOpenSessions();
            for (Session s : sessions) {
                if(s.isOpen() && stream.equals(s.getUserProperties().get("stream"))){
                    s.getBasicRemote().sendText(msg);
                }
            }
        }catch(IOException e) {
            log.log(Level.WARNING, "onMessage failed", e);
        }
    }

    @OnMessage
    public void onMessage(Session session, ByteBuffer bb, boolean last) {
        // Binary data from a connection that is not transmitting is ignored.
        if(trasmit == false){
            return;
        }
        frames++;
        // Copies the remaining bytes once, then gives each viewer its own wrapper so the sends
        // don't share a position. The last flag is passed on, so a message split into parts is
        // relayed as parts.
        byte[] data = new byte[bb.remaining()];
        bb.get(data);

        List<Session> vs = cm.getViewers(stream);
        for (Session s : vs) {
            if (s.isOpen()) {
                try {
                    s.getBasicRemote().sendBinary(ByteBuffer.wrap(data), last);
                } catch (IOException e) {
                    log.log(Level.WARNING, "onMessage failed", e);
                }
            }
        }
    }

    @OnMessage
    public void onPongMessage(PongMessage pm) {
    }

    private void send(Session s, String msg) {
        try {
            s.getBasicRemote().sendText(msg);
        } catch (IOException ex) {
            log.log(Level.SEVERE, null, ex);
        }
    }

    private void broadcast(String msg) {
        log.log(Level.INFO, "broadcast(\"{0}\");", msg);
        List<Session> vs = cm.getViewers(stream);
        for (Session s : vs) {
            if (s.isOpen()) {
                try {
                    s.getBasicRemote().sendText(msg);
                } catch (IOException ex) {
                    log.log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    private void error(Session s, String msg){
        try {
            // Closes with CANNOT_ACCEPT and the given text as the close reason; an IOException is
            // logged instead of thrown.
            s.close(new CloseReason(CloseReason.CloseCodes.CANNOT_ACCEPT, msg));
            log.log(Level.INFO, "Socket Error: {0}", msg);
        } catch (IOException ex) {
            log.log(Level.SEVERE, "Send error message: " + msg, ex);
        } 
    }
}
