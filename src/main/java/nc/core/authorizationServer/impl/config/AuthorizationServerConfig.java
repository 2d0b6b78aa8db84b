/*
 * The two key strings become the converter bean, the converter feeds the JwtTokenStore bean, and
 * both go into one DefaultTokenServices used by the token endpoint. Signing, storing and reading
 * tokens therefore share one key pair and one claim layout. Token lifetimes come from settings, in
 * seconds.
 */
package nc.core.authorizationServer.impl.config;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import nc.core.authorizationServer.impl.config.oauth.CustomAuthenticationManager;
import nc.core.authorizationServer.impl.config.oauth.CustomJwtTokenStore;
import nc.core.authorizationServer.impl.utils.KeysUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.provider.token.DefaultAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.DefaultUserAuthenticationConverter;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

/**
 * Signs tokens with the configured key pair, keeps refresh tokens in {@link CustomJwtTokenStore}
 * and serves the refresh grant to the one client of the settings.
 */
@Configuration
@EnableAuthorizationServer
public class AuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {

    /**
     * Base64 DER key text read by KeysUtils; text that doesn't decode makes the converter bean
     * fail, and startup with it.
     */
    @Value("${config.oauth2.privateKey}")
    private String privateKey;
    @Value("${config.oauth2.publicKey}")
    private String publicKey;
    /**
     * Lifetime in seconds of the access tokens this token service issues on a refresh.
     */
    @Value("${token.access.validitySeconds}")
    private Integer accessTokenValiditySeconds;
    /**
     * Lifetime in seconds of each new refresh token handed out on a refresh.
     */
    @Value("${token.refresh.validitySeconds}")
    private Integer refreshTokenValiditySeconds;
    /**
     * Credentials the client sends as HTTP Basic to /oauth/token, as OAuth2ServiceTest does.
     */
    @Value("${client.clientId}")
    private String clientId;
    @Value("${client.clientSecret}")
    private String clientSecret;

    /**
     * Reads the user from the "user_uuid" claim that OAuth2ServiceImpl writes.
     */
    @Bean
    public JwtAccessTokenConverter accessTokenConverter() throws NoSuchAlgorithmException, InvalidKeySpecException {
        JwtAccessTokenConverter converter = new JwtAccessTokenConverter();
        // The private key signs and the public key verifies, so a token checked with the public
        // key alone, as the tests do, proves it came from this pair.
        converter.setKeyPair(new KeyPair(KeysUtils.getPublicKey(publicKey), KeysUtils.getPrivateKey(privateKey)));
        DefaultUserAuthenticationConverter userAuthenticationConverter = new DefaultUserAuthenticationConverter();
        // The default user converter reads the "user_name" claim; the next line installs this one
        // so the user comes from "user_uuid" instead.
        userAuthenticationConverter.setUserClaimName("user_uuid");
        ((DefaultAccessTokenConverter) converter.getAccessTokenConverter()).setUserTokenConverter(userAuthenticationConverter);
        return converter;
    }

    @Bean
    public JwtTokenStore tokenStore(JwtAccessTokenConverter accessTokenConverter) {
        // Built on the same converter, so stored and decoded tokens use the same keys and claim
        // names.
        return new CustomJwtTokenStore(accessTokenConverter);
    }

    @Override
    public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
        // With refresh_token as its only grant, this client can use /oauth/token for refreshes
        // alone; the "{noop}" prefix makes Spring Security compare the secret as plain text.
        clients.inMemory()
                .withClient(clientId)
                .secret("{noop}" + clientSecret)
                .authorizedGrantTypes("refresh_token")
                .scopes("openid");
    }

    /**
     * Each refresh hands out a new refresh token that the store keeps; the user of the old one is
     * taken as it is by {@link CustomAuthenticationManager}.
     */
    @Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) throws Exception {
        JwtAccessTokenConverter accessTokenConverter = accessTokenConverter();
        JwtTokenStore tokenStore = tokenStore(accessTokenConverter);
        DefaultTokenServices tokenServices = new DefaultTokenServices();
        tokenServices.setTokenStore(tokenStore);
        // As enhancer, the converter turns each issued access and refresh token into a signed JWT.
        tokenServices.setTokenEnhancer(accessTokenConverter);
        tokenServices.setAccessTokenValiditySeconds(accessTokenValiditySeconds);
        tokenServices.setRefreshTokenValiditySeconds(refreshTokenValiditySeconds);
        tokenServices.setSupportRefreshToken(true);
        // Without reuse a refresh token works once: OAuth2ServiceTest gets invalid_grant on a
        // second use.
        tokenServices.setReuseRefreshToken(false);
        tokenServices.setAuthenticationManager(new CustomAuthenticationManager());
        // The endpoint is given the same store and converter objects that the token services hold.
        endpoints.tokenStore(tokenStore).accessTokenConverter(accessTokenConverter).tokenServices(tokenServices);
    }
}
