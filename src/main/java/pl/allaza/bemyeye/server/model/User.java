/*
 * Maps the user table for JPA and JAXB. Three named queries find a user by login, by phone, or by
 * login restricted to users who hold access to a given stream. The relation collections are
 * transient to JAXB, so marshalling a user writes only its columns.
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
 * A row in bemyeye.user: a stream's owner (account 10) or a viewer (account 11). Its login and
 * pass (SHA-512 hex) are what the container's realm checks.
 */
@Entity
@Table(name = "bemyeye.user")
@XmlAccessorType(XmlAccessType.FIELD)
@NamedQueries({
    @NamedQuery(name = "User.findByLogin", query = "SELECT u FROM User u WHERE u.login = :login"),
    @NamedQuery(name = "User.findByPhone", query = "SELECT u FROM User u WHERE u.phone = :phone"),
    @NamedQuery(name = "User.findByStream", query = "SELECT DISTINCT u FROM User u JOIN u.streamAccessCollection a WHERE u.login = ?1 AND a.stream.id = ?2")
    })
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    @Column(name = "login")
    private String login;
    @Column(name = "pass")
    private String pass;
    @Column(name = "name")
    private String name;
    @Column(name = "email")
    private String email;
    @Column(name = "phone")
    private Integer phone;
    @Column(name = "account")
    private Integer account;
    @Column(name = "status")
    private Integer status;
    @Column(name = "login_count")
    private Integer loginCount;
    @Column(name = "audit_dc")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditDc;
    @Column(name = "audit_la")
    @Temporal(TemporalType.TIMESTAMP)
    private Date auditLa;
    @XmlTransient
    @OneToMany(mappedBy = "owner")
    private Collection<Stream> streamCollection;
    @XmlTransient
    @OneToMany(mappedBy = "viewer")
    private Collection<StreamAccess> streamAccessCollection;
    @XmlTransient
    @OneToMany(mappedBy = "viewer")
    private Collection<Viewing> viewingCollection;

    // JPA needs this no-argument constructor to build entities from rows.
    public User() {
    }

    // The name is the login too.
    public User(int account, String name, int phone, String pass) {
        this.account = account;
        this.name = name;
        this.login = name;
        this.phone = phone;
        this.pass = pass;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
