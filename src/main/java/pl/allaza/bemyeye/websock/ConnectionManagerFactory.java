package pl.allaza.bemyeye.websock;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/**
 * Hands out the one ConnectionManager of the application under
 * java:comp/env/BeMyEye/ConnectionManagerFactory (META-INF/context.xml).
 */
public class ConnectionManagerFactory implements ObjectFactory {

    private static final ConnectionManager instance = new ConnectionManager();

    @Override
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) {
        return instance;
    }
}
