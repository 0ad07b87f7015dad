/*
 * Static metamodel for Transmision. It gives criteria queries typed access to the GPS coordinates,
 * the roll, pitch and yaw values as Double, the audit dates and the stream links.
 */
package pl.allaza.bemyeye.server.model.three;

import java.util.Date;

import javax.persistence.metamodel.CollectionAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import pl.allaza.bemyeye.server.model.Stream;
import pl.allaza.bemyeye.server.model.Transmision;

@StaticMetamodel(Transmision.class)
public class Transmision_ {
    public static volatile SingularAttribute<Transmision, Integer> id;
    public static volatile SingularAttribute<Transmision, Double> orientationRoll;
    public static volatile SingularAttribute<Transmision, Date> auditLa;
    public static volatile SingularAttribute<Transmision, Stream> stream;
    public static volatile SingularAttribute<Transmision, Double> gpsX;
    public static volatile SingularAttribute<Transmision, Double> orientationPitch;
    public static volatile SingularAttribute<Transmision, Double> gpsY;
    public static volatile SingularAttribute<Transmision, Double> orientationYaw;
    /**
     * Both a single stream and a collection of streams are declared, so a criteria query must pick
     * which of the two it navigates.
     */
    public static volatile CollectionAttribute<Transmision, Stream> streamCollection;
    public static volatile SingularAttribute<Transmision, Date> auditDc;
}
