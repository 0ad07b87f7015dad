/*
 * Servlet filter that, on each request, makes sure an authenticated user's User entity is cached
 * in the HTTP session under USER_ATTR, loading it by login through JPA the first time. It then
 * passes the request down the chain in every case. A failed lookup never blocks the request; it
 * only leaves the attribute unset.
 */
package pl.allaza.bemyeye.server;

import java.io.IOException;
import java.security.Principal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import pl.allaza.bemyeye.server.model.User;

public class SecurityFilter implements Filter {
	private final Logger log = Logger.getLogger(this.getClass().getName());
	/**
	 * One factory per filter instance, built when the filter is constructed; each lookup opens and
	 * closes its own EntityManager from it.
	 */
	private EntityManagerFactory emf = Persistence.createEntityManagerFactory("BeMyEyeServerPU");
        /**
         * Session key shared with Watch, which reads the cached User back.
         */
        public static final String USER_ATTR = "user";
	public void init(FilterConfig config) throws ServletException {
        }

	public void doFilter(ServletRequest request, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
            HttpServletRequest req = (HttpServletRequest) request;
            // getSession() creates a session when none exists, so every request that passes here
            // has one.
            HttpSession s = req.getSession();
            Principal p = req.getUserPrincipal();
            User u = (User) s.getAttribute(USER_ATTR);

            // authenticated principal without a cached user: load it into the session
            if(p != null && u == null) {

                    EntityManager em = emf.createEntityManager();
                try{
                    Query q = em.createNamedQuery("User.findByLogin");
                    q.setParameter("login", p.getName());
                    // With no matching row nothing is cached, so the lookup repeats on every later
                    // request in this session. Any other failure is logged, and the request still
                    // proceeds.
                    u = (User)q.getSingleResult();
                    s.setAttribute(USER_ATTR, u);
                    log.log(Level.SEVERE, "User: {0};", u.getName());
                }catch(NoResultException nre){
                }catch(Throwable th) {
                    log.log(Level.SEVERE, null, th);
                }finally{
                    // Runs on every path, including after a caught failure, so no EntityManager is
                    // left open.
                    em.close();
                }
            }
            chain.doFilter(req, resp);
	}

	public void destroy(){
        }

}
