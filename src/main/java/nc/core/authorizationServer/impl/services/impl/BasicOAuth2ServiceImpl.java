package nc.core.authorizationServer.impl.services.impl;

import com.auth0.jwt.JWTCreator;

import nc.core.user.util.domain.user.UserDetails;

import org.springframework.stereotype.Service;

/**
 * The program's token pair service: adds no claims of its own to the shared ones.
 */
@Service
public class BasicOAuth2ServiceImpl extends OAuth2ServiceImpl {

    /**
     * Returning the given builder keeps the claims already set on it.
     */
    @Override
    protected JWTCreator.Builder getRefreshTokenBuilder(JWTCreator.Builder builder, UserDetails userDetails) {
        return builder;
    }

    @Override
    protected JWTCreator.Builder getAccessTokenBuilder(JWTCreator.Builder builder, UserDetails userDetails) {
        return builder;
    }
}
