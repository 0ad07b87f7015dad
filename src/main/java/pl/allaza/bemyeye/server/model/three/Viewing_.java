/*
 * Static metamodel for Viewing. It exposes typed attributes for criteria queries over a viewing's
 * stream, viewer, client ip, browser, os, refresh count and audit time.
 */
package pl.allaza.bemyeye.server.model.three;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.User;
import pl.allaza.bemyeye.server.model.Viewing;

@StaticMetamodel(Viewing.class)
public class Viewing_ {
    public static volatile SingularAttribute<Viewing, Integer> id;
    public static volatile SingularAttribute<Viewing, String> os;
    public static volatile SingularAttribute<Viewing, Stream> stream;
    public static volatile SingularAttribute<Viewing, String> browser;
    /**
     * refreshCount is typed Integer, so criteria comparisons and sums on it are numeric.
     */
    public static volatile SingularAttribute<Viewing, Integer> refreshCount;
    public static volatile SingularAttribute<Viewing, Date> auditDc;
    public static volatile SingularAttribute<Viewing, User> viewer;
    public static volatile SingularAttribute<Viewing, String> ip;
}
