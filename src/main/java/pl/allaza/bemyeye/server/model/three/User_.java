/*
 * Static metamodel for User, populated by the JPA provider at startup. Criteria queries use it to
 * filter on attributes such as login, email and status, and to join to a user's viewings, stream
 * accesses and streams.
 */
package pl.allaza.bemyeye.server.model.three;

import java.util.Date;

import javax.persistence.metamodel.CollectionAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.StreamAccess;
import pl.allaza.bemyeye.server.model.User;
import pl.allaza.bemyeye.server.model.Viewing;

@StaticMetamodel(User.class)
public class User_ {
    public static volatile SingularAttribute<User, Integer> id;
    public static volatile SingularAttribute<User, Date> auditLa;
    public static volatile SingularAttribute<User, Integer> phone;
    public static volatile CollectionAttribute<User, Viewing> viewingCollection;
    public static volatile SingularAttribute<User, String> email;
    public static volatile SingularAttribute<User, Integer> status;
    /**
     * The counterpart of StreamAccess_.viewer's target type: StreamAccess_ reaches a user through
     * viewer, and this collection is declared from the user's side.
     */
    public static volatile CollectionAttribute<User, StreamAccess> streamAccessCollection;
    public static volatile SingularAttribute<User, String> name;
    public static volatile SingularAttribute<User, Integer> account;
    public static volatile SingularAttribute<User, Integer> loginCount;
    public static volatile CollectionAttribute<User, Stream> streamCollection;
    /**
     * Matches the login parameter name that SecurityFilter binds when it runs User.findByLogin.
     */
    public static volatile SingularAttribute<User, String> login;
    public static volatile SingularAttribute<User, Date> auditDc;
    public static volatile SingularAttribute<User, String> pass;
}
