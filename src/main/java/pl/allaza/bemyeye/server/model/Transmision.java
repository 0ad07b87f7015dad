/*
 * Maps one transmission row of a stream for JPA: the device's GPS coordinates, its yaw, pitch and
 * roll, and two audit timestamps. It is linked to Stream in two directions: stream_id names the
 * stream it belongs to, and the inverse streamCollection holds the streams whose transmision_id
 * points back at this row.
 */
package pl.allaza.bemyeye.server.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A row in bemyeye.transmision: one transmission of a stream, with the device's position and
 * orientation.
 */
@Entity
@Table(name = "bemyeye.transmision")
public class Transmision implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    @Column(name = "gps_x")
    private Double gpsX;
    @Column(name = "gps_y")
    private Double gpsY;
    @Column(name = "orientation_yaw")
    private Double orientationYaw;
    @Column(name = "orientation_pitch")
    private Double orientationPitch;
    @Column(name = "orientation_roll")
    private Double orientationRoll;
    @Column(name = "audit_dc")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditDc;
    @Column(name = "audit_la")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditLa;
    /**
     * This is the owning side of stream_id, and Stream.transmisionCollection is its inverse, so
     * changing that collection alone writes nothing.
     */
    @JoinColumn(name = "stream_id", referencedColumnName = "id")
    @ManyToOne
    private Stream stream;
    @OneToMany(mappedBy = "transmision")
    private Collection<Stream> streamCollection;
}
