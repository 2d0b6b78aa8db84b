package nc.core.util.interfaces.services.auth;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Revokes refresh tokens, as other services reach it over HTTP.
 */
public interface RefreshTokenService {

    /**
     * This takes the hex SHA-256 of the refresh token, not the token itself. An unknown hash still
     * answers 200.
     */
    @DeleteMapping("/refreshToken/{refreshTokenEncoded}")
    void deleteRefreshToken(@PathVariable("refreshTokenEncoded") String refreshTokenEncoded);
}
