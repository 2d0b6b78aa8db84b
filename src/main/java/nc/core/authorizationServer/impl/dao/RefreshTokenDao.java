/*
 * Spring Data repository for stored refresh token records, found by token hash or by expiration.
 */
package nc.core.authorizationServer.impl.dao;

import java.sql.Timestamp;
import java.util.List;

import nc.core.authorizationServer.impl.entity.RefreshToken;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RefreshTokenDao extends JpaRepository<RefreshToken, Integer> {

    RefreshToken findByRefreshTokenHash(String refreshTokenHash);

    /**
     * Matches expirations strictly earlier than the given time.
     */
    List<RefreshToken> findByExpirationLessThan(Timestamp expiration);

}
