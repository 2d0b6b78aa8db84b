/*
 * JPA row for a kept refresh token; the removal job deletes rows whose expiration has passed, as
 * its test checks.
 */
package nc.core.authorizationServer.impl.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A refresh token that was issued and not revoked, found by the SHA hash of its value.
 */
@Entity
public class RefreshToken {

    private Integer id;
    private String refreshToken;
    private String refreshTokenHash;
    private Timestamp expiration;

    public RefreshToken(Integer id, String refreshToken, String refreshTokenHash, Timestamp expiration) {
        this.id = id;
        this.refreshToken = refreshToken;
        this.refreshTokenHash = refreshTokenHash;
        this.expiration = expiration;
    }

    /**
     * Needed by JPA, which creates entities through a no-argument constructor.
     */
    protected RefreshToken() {}

    /**
     * Annotations on getters give JPA property access, so it reads and writes through these
     * accessors; the database assigns the id on insert, so new rows pass null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(unique = true)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * May stay null: OAuth2ServiceTest finds rows holding only the hash. When set, 10000
     * characters leave room for a whole signed JWT.
     */
    @Column(length = 10000)
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Column(unique = true, nullable = false)
    public String getRefreshTokenHash() {
        return refreshTokenHash;
    }

    public void setRefreshTokenHash(String refreshTokenHash) {
        this.refreshTokenHash = refreshTokenHash;
    }

    @Column(nullable = false)
    public Timestamp getExpiration() {
        return expiration;
    }

    public void setExpiration(Timestamp expiration) {
        this.expiration = expiration;
    }

}
