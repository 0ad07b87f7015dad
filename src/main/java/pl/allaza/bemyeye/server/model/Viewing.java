/*
 * Maps one visit row for JPA, joining a stream and a viewing user through stream_id and viewer_id.
 * Stream.viewingCollection and User.viewingCollection are the inverse sides of these two links.
 */
package pl.allaza.bemyeye.server.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A row in bemyeye.viewing: one viewer's visit to a stream, with its browser, system and address.
 */
@Entity
@Table(name = "bemyeye.viewing")
public class Viewing implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    @Column(name = "ip")
    private String ip;
    @Column(name = "browser")
    private String browser;
    @Column(name = "os")
    private String os;
    /**
     * A nullable Integer, so a row without a count reads back as null rather than zero.
     */
    @Column(name = "refresh_count")
    private Integer refreshCount;
    @Column(name = "audit_dc")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditDc;
    @JoinColumn(name = "stream_id", referencedColumnName = "id")
    @ManyToOne
    private Stream stream;
    /**
     * This is the owning side of viewer_id; JPA writes this field, not User.viewingCollection.
     */
    @JoinColumn(name = "viewer_id", referencedColumnName = "id")
    @ManyToOne
    private User viewer;
}
