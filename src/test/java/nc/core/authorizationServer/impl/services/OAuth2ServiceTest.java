/*
 * Follows a token pair from issue through refresh to revocation against the real /oauth/token
 * endpoint, and checks that an expired refresh token is refused and removed. Refreshing posts the
 * client's Basic credentials with grant_type refresh_token. Refresh tokens are matched in the
 * store by their SHA-256 hex hash.
 */
package nc.core.authorizationServer.impl.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.services.impl.BasicOAuth2ServiceImpl;
import nc.core.authorizationServer.impl.utils.KeysUtils;
import nc.core.systemutil.utils.DigestUtils;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.util.domain.token.TokenDetails;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class OAuth2ServiceTest {

    /**
     * Shared by both tests; the refreshed access token must carry its random UUID.
     */
    private static final UserDetails USER = new UserDetails(UUID.randomUUID(), new UserDetails.Locale("en"));

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private OAuth2Service oAuth2Service;
    @Autowired
    private AutowireCapableBeanFactory beanFactory;
    @Autowired
    private RefreshTokenDao refreshTokenDao;

    @Value("${config.oauth2.publicKey}")
    private String publicKey;
    @Value("${client.clientId}")
    private String clientId;
    @Value("${client.clientSecret}")
    private String clientSecret;

    @Test
    void issuesRefreshesAndRevokesTokens() throws Exception {
        TokenDetails tokens = oAuth2Service.createAccessToken(USER);

        JWTVerifier verifier = JWT.require(Algorithm.RSA256(KeysUtils.getPublicKey(publicKey), null)).build();
        verifier.verify(tokens.getAccessToken());
        verifier.verify(tokens.getRefreshToken());
        // The issued refresh token is stored under its hash, with no token text in the row.
        assertNull(refreshTokenDao.findByRefreshTokenHash(DigestUtils.getShaEncodedString(tokens.getRefreshToken())).getRefreshToken());

        Map<?, ?> refreshed = refresh(tokens.getRefreshToken(), 200);
        assertEquals(USER.getUuid().toString(), verifier.verify((String) refreshed.get("access_token")).getClaim("user_uuid").asString());
        // The first refresh used up the original token, so reusing it gets 400 invalid_grant.
        assertEquals("invalid_grant", refresh(tokens.getRefreshToken(), 400).get("error"));

        String refreshToken = (String) refresh((String) refreshed.get("refresh_token"), 200).get("refresh_token");
        // Revocation is addressed by the hash, not by the token text.
        mockMvc.perform(delete("/refreshToken/" + DigestUtils.getShaEncodedString(refreshToken))).andExpect(status().isOk());
        // An unknown hash still answers 200.
        mockMvc.perform(delete("/refreshToken/unknown")).andExpect(status().isOk());
        // Once revoked, the token can no longer be refreshed.
        assertEquals("invalid_grant", refresh(refreshToken, 400).get("error"));
    }

    @Test
    void removesExpiredRefreshTokenOnRefresh() throws Exception {
        // Gives refresh tokens a lifetime of -60 seconds, so they expire a minute before they are
        // issued.
        OAuth2Service expiredRefreshTokens = new BasicOAuth2ServiceImpl() {
            @Override
            protected Integer getRefreshTokenValiditySeconds() {
                return -60;
            }
        };
        // The anonymous subclass isn't a Spring bean, so this injects its autowired and @Value
        // fields.
        beanFactory.autowireBean(expiredRefreshTokens);
        String refreshToken = expiredRefreshTokens.createAccessToken(USER).getRefreshToken();

        // An expired refresh token is refused with 401 invalid_token rather than 400, and its row
        // is deleted along the way, as the next line checks.
        assertEquals("invalid_token", refresh(refreshToken, 401).get("error"));
        assertNull(refreshTokenDao.findByRefreshTokenHash(DigestUtils.getShaEncodedString(refreshToken)));
    }

    private Map<?, ?> refresh(String refreshToken, int expectedStatus) throws Exception {
        // HTTP Basic credentials of the configured client: base64 of "id:secret" in UTF-8.
        String basic = Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        String body = mockMvc.perform(post("/oauth/token")
                        .header("Authorization", "Basic " + basic)
                        .param("grant_type", "refresh_token")
                        .param("refresh_token", refreshToken))
                .andExpect(status().is(expectedStatus))
                .andReturn().getResponse().getContentAsString();
        // Error bodies are parsed too, so callers can read the error field.
        return objectMapper.readValue(body, Map.class);
    }
}
