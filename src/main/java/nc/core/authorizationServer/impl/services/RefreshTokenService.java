/*
 * Contract for removing a stored refresh token, given its encoded value.
 */
package nc.core.authorizationServer.impl.services;

public interface RefreshTokenService {
    void deleteRefreshToken(String refreshTokenEncoded);
}
