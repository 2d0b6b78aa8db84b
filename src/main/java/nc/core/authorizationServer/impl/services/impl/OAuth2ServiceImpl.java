/*
 * Abstract base that mints a signed refresh and access JWT pair for a user. createAccessToken
 * builds an RSA256 algorithm from configured keys, lets a subclass seed each builder, adds shared
 * claims, signs both tokens, stores the refresh token in the JwtTokenStore, and returns both
 * values with the access validity in seconds. Subclasses must supply the two builder hooks and may
 * override the validity getters, which createAccessToken reads instead of the fields.
 */
package nc.core.authorizationServer.impl.services.impl;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.UUID;

import nc.core.authorizationServer.impl.services.OAuth2Service;
import nc.core.authorizationServer.impl.utils.KeysUtils;
import nc.core.systemutil.utils.DateUtils;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.util.domain.token.TokenDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.utils.token.TokenDetailsUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.oauth2.common.DefaultExpiringOAuth2RefreshToken;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

public abstract class OAuth2ServiceImpl implements OAuth2Service {


    /**
     * Receives only the refresh token; the access token is returned to the caller but not put in
     * this store.
     */
    @Autowired
    private JwtTokenStore tokenStore;
    /**
     * Validity lengths in seconds, read through the overridable getters rather than directly.
     */
    @Value("${token.access.validitySeconds}")
    private Integer accessTokenValiditySeconds;
    @Value("${token.refresh.validitySeconds}")
    private Integer refreshTokenValiditySeconds;

    @Value("${config.oauth2.privateKey}")
    private String privateKey;
    @Value("${config.oauth2.publicKey}")
    private String publicKey;

    @Value("${client.clientId}")
    private String clientId;


    public OAuth2ServiceImpl(JwtTokenStore tokenStore, Integer accessTokenValiditySeconds, Integer refreshTokenValiditySeconds, String privateKey, String publicKey, String clientId) {
        this.tokenStore = tokenStore;
        this.accessTokenValiditySeconds = accessTokenValiditySeconds;
        this.refreshTokenValiditySeconds = refreshTokenValiditySeconds;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.clientId = clientId;
    }

    protected OAuth2ServiceImpl() {
        // Empty Constructor
    }



    //Overrides
    @Override
    public TokenDetails createAccessToken(UserDetails userDetails) {

        // Set signing Algorithm and keys
        Algorithm algorithm;
        // Keys are parsed on every call; a parse failure surfaces as a GeneralException with
        // GEN_UnknownFailure before any token is built or stored.
        try {
            algorithm = Algorithm.RSA256(
                    KeysUtils.getPublicKey(publicKey),
                    KeysUtils.getPrivateKey(privateKey)
            );
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new GeneralException(MessageCodes.GEN_UnknownFailure, "Signature is not valid!", e);
        }

        // The access token id is generated first so the refresh token can name it in its "ati"
        // claim, tying the pair together.
        String accessTokenId = UUID.randomUUID().toString();
        String refreshTokenId = UUID.randomUUID().toString();
        // The expiry is counted from the current timestamp: a refresh validity of 86400 seconds
        // gives an expiry one day after now.
        Date refreshTokenExpiration = DateUtils.addSeconds(DateUtils.nowTimeStamp(), getRefreshTokenValiditySeconds());

        // Create Refresh Token
        JWTCreator.Builder refreshTokenBuilder = getRefreshTokenBuilder(
                JWT.create(),
                userDetails
        );
        // Claims the subclass added to the builder come first; in the auth0 builder a later
        // withClaim with the same name replaces the earlier value, so the fixed claims below win.
        String refreshTokenValue = refreshTokenBuilder
                        .withClaim("locale", userDetails.getLocale().getValue())
                        .withArrayClaim("scope", new String[]{
                                "openid",
                        })
                        .withClaim("user_uuid", userDetails.getUuid().toString())
                        .withClaim("client_id", clientId)
                        .withClaim("jti", refreshTokenId)
                        .withClaim("ati", accessTokenId)
                        .withClaim("exp", refreshTokenExpiration)
                        .withClaim("exp", refreshTokenExpiration)
                        .withClaim("token_type", "MANUAL_LOGIN")
                        .sign(algorithm);

        // Wraps the signed value with the same expiry as its exp claim, so the store and the token
        // agree on when it lapses.
        DefaultExpiringOAuth2RefreshToken refreshToken = new DefaultExpiringOAuth2RefreshToken(
                refreshTokenValue,
                refreshTokenExpiration
        );

        //Store refresh token
        tokenStore.storeRefreshToken(refreshToken, null);

        // Uses a fresh timestamp taken after the refresh token is stored; for example, 900 seconds
        // gives an exp claim fifteen minutes after that moment.
        Date accessTokenExpiration = DateUtils.addSeconds(DateUtils.nowTimeStamp(), getAccessTokenValiditySeconds());
        // Create Access Token
        String accessTokenValue = getAccessTokenBuilder(
                JWT.create(),
                userDetails
        )
                .withClaim("locale", userDetails.getLocale().getValue())
                .withArrayClaim("scope", new String[]{
                        "openid",
                })
                .withClaim("user_uuid", userDetails.getUuid().toString())
                .withClaim("client_id", clientId)
                .withClaim("jti", accessTokenId)
                .withClaim("exp", accessTokenExpiration)
                .withClaim("token_type", "MANUAL_LOGIN")
                .sign(algorithm);


        // The expires-in value is the configured seconds, not the time left until
        // accessTokenExpiration. The getter is called again here, so an override should return the
        // same value each time.
        return TokenDetailsUtils.newTokenDetails(accessTokenValue, refreshTokenValue, getAccessTokenValiditySeconds());
    }



    /**
     * Receives a fresh JWT.create() builder and returns the builder that the shared claims are
     * appended to.
     */
    protected abstract JWTCreator.Builder getRefreshTokenBuilder(JWTCreator.Builder builder, UserDetails userDetails);

    /**
     * Works like the refresh hook, but for the access token; whatever it returns is signed after
     * the shared claims are added.
     */
    protected abstract JWTCreator.Builder getAccessTokenBuilder(JWTCreator.Builder builder, UserDetails userDetails);

    /**
     * Overriding this changes both the access token's exp claim and the seconds returned to the
     * caller.
     */
    protected Integer getAccessTokenValiditySeconds() {
        return accessTokenValiditySeconds;
    }

    /**
     * Overriding this changes both the refresh token's exp claim and the expiry stored with it.
     */
    protected Integer getRefreshTokenValiditySeconds() {
        return refreshTokenValiditySeconds;
    }



}
