/*
 * Keeps per-stream registries of WebSocket sessions: at most one transmitting session and a list
 * of viewer sessions for each stream key. Instances come from a JNDI lookup. Callers register
 * transmitters with beginTransmision/endTransmision and viewers with addViewer/removeViewer, then
 * read a snapshot of the viewers to fan data out. Each map is guarded by locking on the map
 * itself.
 */
package pl.allaza.bemyeye.websock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.websocket.Session;

public class ConnectionManager {

    private int count = 0;
    private final Map<String, List<Session>> viewers = new HashMap<String, List<Session>>();
    private final Map<String, Session> transmiters = new HashMap<String, Session>();

    /**
     * Looks the manager up under java:comp/env. On a NamingException it logs and returns null, so
     * callers get null rather than an exception.
     */
    public static ConnectionManager getInstance() {
        ConnectionManager cm = null;
        try {
            Context initCtx = new InitialContext();
            Context envCtx = (Context) initCtx.lookup("java:comp/env");
            cm = (ConnectionManager) envCtx.lookup("BeMyEye/ConnectionManagerFactory");
        } catch (NamingException ex) {
            Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return cm;
    }

    /**
     * Returns the current value and then increments it, so the first call yields 0 and the next
     * yields 1.
     */
    public int getCount() {
        return count++;
    }

    /**
     * Claims the stream only if no session holds it yet. Any later caller gets false until
     * endTransmision releases the stream.
     */
    public boolean beginTransmision(String stream, Session session) {
        synchronized (transmiters) {
            Session s = transmiters.get(stream);
            if (s != null) {
                return false;
            }
            transmiters.put(stream, session);
            return true;
        }
    }

    public void endTransmision(String stream, Session session) {
        synchronized (transmiters) {
            Session s = transmiters.get(stream);
            if (s == null) {
                return;
            }
            // Only the session that claimed the stream can release it; sessions are compared by
            // id, so a different session's close leaves the claim in place.
            if (!s.getId().equals(session.getId())) {
                return;
            }
            transmiters.remove(stream);
        }
    }

    /**
     * Creates and stores an empty list for an unknown stream. It returns a copy so callers can
     * iterate outside the lock while other threads add or remove viewers.
     */
    public List<Session> getViewers(String stream) {
        List<Session> s;
        synchronized (viewers) {
            s = viewers.get(stream);
            if (s == null) {
                s = new ArrayList<Session>();
                viewers.put(stream, s);
            }
            return new ArrayList<Session>(s);
        }
    }

    public void addViewer(String stream, Session session) {
        List<Session> s;
        synchronized (viewers) {
            s = viewers.get(stream);
            if (s == null) {
                s = new ArrayList<Session>();
                viewers.put(stream, s);
            }
            s.add(session);
        }
    }

    public void removeViewer(String stream, Session session) {
        List<Session> s;
        synchronized (viewers) {
            s = viewers.get(stream);
            if (s == null) {
                return;
            }
            s.remove(session);
        }
    }
}
