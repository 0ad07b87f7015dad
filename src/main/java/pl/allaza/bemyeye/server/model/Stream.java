/*
 * Maps the stream table for JPA and JAXB. The plain columns are bound to XML/JSON field by field,
 * while every relation is marked transient there and is reached only through JPA. The three named
 * queries find a stream in one of two ways: by its id together with its uuid, or by a viewer's
 * user id through the joined StreamAccess rows, optionally narrowed to one stream id.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A row in bemyeye.stream: a transmitting device, its owner, and the uuid that authorizes its
 * transmitter. Viewers reach it through its StreamAccess rows.
 */
@Entity
@Table(name = "bemyeye.stream")
@XmlAccessorType(XmlAccessType.FIELD)
@NamedQueries({
    // Both id and uuid must match in one row, so a wrong uuid for a real id finds nothing, just as
    // an unknown id does.
    @NamedQuery(name = "Stream.findByAuth", query = "SELECT s FROM Stream s WHERE s.id = :id AND s.uuid = :uuid"),
    @NamedQuery(name = "Stream.findByViewer", query = "SELECT DISTINCT s FROM Stream s JOIN s.streamAccessCollection a WHERE a.viewer = :uid"),
    @NamedQuery(name = "Stream.findByIdAndViewer", query = "SELECT DISTINCT s FROM Stream s JOIN s.streamAccessCollection a WHERE s.id = :id AND a.viewer = :uid")
    })
public class Stream implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY leaves the id null until the database assigns it on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "uuid")
    private String uuid;
    @Column(name = "phone")
    private Integer phone;
    @Column(name = "imei")
    private String imei;
    @Column(name = "device_model")
    private String deviceModel;
    @Column(name = "device_vendor")
    private String deviceVendor;
    @Column(name = "os_version")
    private String osVersion;
    @Column(name = "operator")
    private String operator;
    @Column(name = "status")
    private Integer status;
    @Column(name = "audit_dc")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditDc;
    @Column(name = "audit_la")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditLa;
    @XmlTransient
    @JoinColumn(name = "owner_id", referencedColumnName = "id")
    @ManyToOne
    private User owner;
    @XmlTransient
    @JoinColumn(name = "transmision_id", referencedColumnName = "id")
    @ManyToOne
    private Transmision transmision;
    @XmlTransient
    @OneToMany(mappedBy = "stream")
    private Collection<Transmision> transmisionCollection;
    @XmlTransient
    @OneToMany(mappedBy = "stream")
    private Collection<StreamAccess> streamAccessCollection;
    @XmlTransient
    @OneToMany(mappedBy = "stream")
    private Collection<Viewing> viewingCollection;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // The Integer field is unboxed into int, so a row with no phone throws NullPointerException
    // here.
    public int getPhone() {
        return phone;
    }

    // Sets only the owning side, owner_id; this setter does not add the stream to the owner's
    // streamCollection, which is mapped by this field.
    public void setOwner(User owner) {
        this.owner = owner;
    }
}
