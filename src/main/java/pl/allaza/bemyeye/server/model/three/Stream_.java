/*
 * Static metamodel for the Stream entity. The JPA provider fills it when the persistence unit
 * starts, and it is used to build type-checked criteria queries over streams, their device details
 * and their relationships.
 */
package pl.allaza.bemyeye.server.model.three;

import java.util.Date;

import javax.persistence.metamodel.CollectionAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.StreamAccess;
import pl.allaza.bemyeye.server.model.Transmision;
import pl.allaza.bemyeye.server.model.User;
import pl.allaza.bemyeye.server.model.Viewing;

@StaticMetamodel(Stream.class)
public class Stream_ {
    /**
     * Stream holds both a single transmision and, below, a transmisionCollection. This matches
     * Transmision_, which holds both a stream and a streamCollection.
     */
    public static volatile SingularAttribute<Stream, Transmision> transmision;
    public static volatile SingularAttribute<Stream, Date> auditLa;
    public static volatile CollectionAttribute<Stream, Viewing> viewingCollection;
    public static volatile SingularAttribute<Stream, Integer> phone;
    public static volatile SingularAttribute<Stream, String> osVersion;
    public static volatile CollectionAttribute<Stream, Transmision> transmisionCollection;
    /**
     * Collection attributes like this one are reached through criteria joins rather than plain
     * path comparisons.
     */
    public static volatile CollectionAttribute<Stream, StreamAccess> streamAccessCollection;
    public static volatile SingularAttribute<Stream, Integer> status;
    public static volatile SingularAttribute<Stream, String> imei;
    public static volatile SingularAttribute<Stream, String> deviceModel;
    public static volatile SingularAttribute<Stream, String> operator;
    public static volatile SingularAttribute<Stream, Integer> id;
    public static volatile SingularAttribute<Stream, String> name;
    /**
     * owner points to a single User, while StreamAccess_ and Viewing_ link a stream to its viewers
     * through their own viewer attributes.
     */
    public static volatile SingularAttribute<Stream, User> owner;
    public static volatile SingularAttribute<Stream, String> uuid;
    public static volatile SingularAttribute<Stream, Date> auditDc;
    public static volatile SingularAttribute<Stream, String> deviceVendor;
}
