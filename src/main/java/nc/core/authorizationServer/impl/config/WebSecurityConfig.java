package nc.core.authorizationServer.impl.config;

import nc.core.authorizationServer.impl.config.oauth.LoginUrlAuthenticationEntryPointWithRedirectParameter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * The REST paths of the shared service interfaces are open to other services; every other path
 * needs a user, and a browser without one is sent to the login form.
 */
@Configuration
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

    /**
     * Other services call these paths without a session, so they pass without authentication.
     */
    private static final String[] SERVICE_PATHS = {"/jsonWebToken/**", "/refreshToken/**"};

    @Value("${config.loginFormUrl}")
    private String loginFormUrl;
    /**
     * The login entry point gets the context path so it can build the redirect back to this
     * server.
     */
    @Value("${server.servlet.context-path}")
    private String contextPath;

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // Without the CSRF exception, POST /jsonWebToken and DELETE /refreshToken would be refused
        // for lack of a CSRF token.
        http.csrf().ignoringAntMatchers(SERVICE_PATHS)
                .and().authorizeRequests().antMatchers(SERVICE_PATHS).permitAll().anyRequest().authenticated()
                .and().exceptionHandling().authenticationEntryPoint(
                        new LoginUrlAuthenticationEntryPointWithRedirectParameter(loginFormUrl, contextPath));
    }
}
