package nc.core.authorizationServer.impl.config.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Custom variant of the @{@link LoginUrlAuthenticationEntryPoint} which adds a 'redirectUrl' parameter to the url generated to identify the originally requested url and
 * forward to the originally request page after successful login.
 */
public class LoginUrlAuthenticationEntryPointWithRedirectParameter extends LoginUrlAuthenticationEntryPoint {

    protected String contextPath;

    /**
     * Create a new instance with the passed login form url.
     *
     * @param loginFormUrl        url to the login form
     * @param authServerContextPath context path of authorization server
     */
    public LoginUrlAuthenticationEntryPointWithRedirectParameter(String loginFormUrl, String authServerContextPath) {
        super(loginFormUrl);
        this.contextPath = authServerContextPath;
    }

    /**
     * Builds the login url and adds a redirectUrl parameter only when the request carries an
     * identityProvider parameter; otherwise the plain login form url is returned.
     */
    @Override
    protected String determineUrlToUseForThisRequest(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) {
        String loginFormUrl = this.getLoginFormUrl();
        UriComponentsBuilder uriComponentsBuilder = UriComponentsBuilder.fromUriString(loginFormUrl);
        String[] identityProviderToRedirectTo = request.getParameterMap().get("identityProvider");

        String redirectUrl = getRedirectUrl(identityProviderToRedirectTo);
        if (redirectUrl != null) {
            uriComponentsBuilder.queryParam("redirectUrl", redirectUrl);
        }

        return uriComponentsBuilder.build().toUriString();
    }

    /**
     * Uses only the first identityProvider value. For example, context path "/auth" and value
     * "/google" give "%2Fauth%2Fgoogle". The result is null when no value is given.
     */
    protected String getRedirectUrl(String[] identityProviderToRedirectTo) {
        // set identity provider to redirect url if given
        if(identityProviderToRedirectTo != null && identityProviderToRedirectTo.length > 0) {
            String redirectUrl = contextPath + identityProviderToRedirectTo[0];
            try {
                // The value is form encoded here, before it is passed to queryParam.
                return URLEncoder.encode(redirectUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

}
