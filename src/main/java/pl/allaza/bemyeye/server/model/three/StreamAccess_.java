/*
 * JPA static metamodel for StreamAccess. The persistence provider fills these static fields at
 * startup, so that criteria queries can name entity attributes with checked types. The fields are
 * null before that.
 */
package pl.allaza.bemyeye.server.model.three;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.StreamAccess;
import pl.allaza.bemyeye.server.model.User;

@StaticMetamodel(StreamAccess.class)
public class StreamAccess_ {
    public static volatile SingularAttribute<StreamAccess, Integer> id;
    public static volatile SingularAttribute<StreamAccess, Stream> stream;
    public static volatile SingularAttribute<StreamAccess, Integer> widget;
    public static volatile SingularAttribute<StreamAccess, Date> auditDc;
    public static volatile SingularAttribute<StreamAccess, User> viewer;
}
