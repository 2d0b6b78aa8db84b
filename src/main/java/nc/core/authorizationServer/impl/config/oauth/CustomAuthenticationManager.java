package nc.core.authorizationServer.impl.config.oauth;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * Custom authentication manager which just returns the passed authentication object. This may used if a custom
 * authentication provider is used that does the authentication.
 */
public class CustomAuthenticationManager implements AuthenticationManager {

    /**
     * Performs no checks and returns its input unchanged, so any real credential verification must
     * already have happened before this manager is reached.
     */
    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        return authentication;
    }
}
