/*
 * Per-viewer helper that takes the User cached in the session by SecurityFilter and, from the
 * request's stream parameter, resolves which Stream that user gets. init must run before
 * getStream, because the lookups use the stored user, which is null until then.
 */
package pl.allaza.bemyeye.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import pl.allaza.bemyeye.api.StreamAPI;
import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.User;

public class Watch{
    private static final Logger log = Logger.getLogger(Watch.class.getName());

    private User user;

    public void init(HttpServletRequest req) {
        HttpSession session = req.getSession();
        user = (User) session.getAttribute(SecurityFilter.USER_ATTR);
        log.log(Level.INFO, "Watch.init({0}) from {1}", new Object[]{user, req.getRemoteAddr()});
    }

    public Stream getStream(HttpServletRequest req){
        int id = -1;
        String tmp = req.getParameter("stream");
        if(tmp != null) {
            // A non-numeric parameter, like none, leaves id at -1.
            try {
                id = Integer.parseInt(tmp);
            } catch (NumberFormatException nfe) {
            }
        }
        // If this lookup returns null, stream 0 is tried instead. For example, stream=abc gives id
        // -1, and a null result for -1 falls through to 0. The log still shows the parsed id, not
        // 0.
        Stream s = StreamAPI.findByIdAndViewer(id, user);
        if(s == null){
            s = StreamAPI.findByIdAndViewer(0, user);
        }
        log.log(Level.INFO, "getStream({0}) = {1}", new Object[]{id, s});
        return s;
    }

    public User getUser(){
        return user;
    }
}
