/*
 * JPA entity for a row of bemyeye.stream_access, which links a required stream to an optional
 * viewer, with an integer widget code and an audit timestamp. The id is assigned by the database
 * on insert. So the id-based hashCode and equals only become meaningful after the entity is
 * persisted. The named queries look rows up by id, by audit time, or by a stream and viewer pair.
 */
package pl.allaza.bemyeye.server.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "bemyeye.stream_access")
@XmlRootElement
@NamedQueries({
    // findByAuth compares the relationships themselves, so :sid and :vid must be bound to Stream
    // and User entities, not to their integer ids.
    @NamedQuery(name = "StreamAccess.findAll", query = "SELECT s FROM StreamAccess s"),
    @NamedQuery(name = "StreamAccess.findById", query = "SELECT s FROM StreamAccess s WHERE s.id = :id"),
    @NamedQuery(name = "StreamAccess.findByAuditDc", query = "SELECT s FROM StreamAccess s WHERE s.auditDc = :auditDc"),
    @NamedQuery(name = "StreamAccess.findByAuth", query = "SELECT s FROM StreamAccess s WHERE s.stream = :sid AND s.viewer = :vid")
    })
public class StreamAccess implements Serializable {
    // Widget value 0; no other widget codes are declared here.
    public static final int WIDGET_TRANSMITER = 0;
    private static final long serialVersionUID = 1L;
    // Null until the database's identity column fills it on persist.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Basic(optional = false)
    @NotNull
    @Column(name = "widget")
    private int widget;
    @Column(name = "audit_dc")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditDc;
    // This relationship is optional, so a row may have no viewer; the stream relationship below is
    // required.
    @JoinColumn(name = "viewer_id", referencedColumnName = "id")
    @ManyToOne
    private User viewer;
    @JoinColumn(name = "stream_id", referencedColumnName = "id")
    @ManyToOne(optional = false)
    private Stream stream;

    public StreamAccess() {
    }

    // Sets only stream, viewer and widget: id stays null until persist, and auditDc is not set
    // here.
    public StreamAccess(Stream s, User u, int w){
        this.stream = s;
        this.viewer = u;
        this.widget = w;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    public Date getAuditDc() {
        return auditDc;
    }

    public void setAuditDc(Date auditDc) {
        this.auditDc = auditDc;
    }

    public User getViewer() {
        return viewer;
    }

    public void setViewer(User viewer) {
        this.viewer = viewer;
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    @Override
    public int hashCode() {
        // The hash comes from id alone, so an unsaved instance hashes to 0 and its hash changes
        // once it is persisted. Keep such instances out of hash sets until then.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof StreamAccess)) {
            return false;
        }
        StreamAccess other = (StreamAccess) object;
        // Ids alone decide equality: two instances with id 5 are equal whatever stream or viewer
        // they hold, while id 5 and a null id are not.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "pl.allaza.bemyeye.server.model.StreamAccess[ id=" + id + " ]";
    }

    
}
