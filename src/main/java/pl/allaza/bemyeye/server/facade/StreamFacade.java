/*
 * Creates one shared EntityManagerFactory for the BeMyEyeServerPU persistence unit when the class
 * is loaded.
 */
package pl.allaza.bemyeye.server.facade;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class StreamFacade {
    private static EntityManagerFactory emf = Persistence.createEntityManagerFactory("BeMyEyeServerPU");
}
