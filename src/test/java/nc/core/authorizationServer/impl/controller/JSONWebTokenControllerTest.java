/*
 * Drives the JWT endpoints through MockMvc with the role lookup mocked. It checks the signed
 * content of saved tokens and which tokens the lookups still return. Each save mints a JWT
 * carrying the EXTERNAL_USER role. Lookups by text or by user hide expired tokens and tokens
 * replaced by a later save for the same user, and they answer with null fields instead of an error
 * status.
 */
package nc.core.authorizationServer.impl.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import nc.core.authorizationServer.impl.utils.KeysUtils;
import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.domain.authorization.JSONWebTokenDetails;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class JSONWebTokenControllerTest {

    /**
     * One hour in milliseconds, the offset used for both live and expired expirations.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ObjectMapper objectMapper;
    @MockBean
    private RoleFeignService roleFeignService;
    @Value("${config.oauth2.publicKey}")
    private String publicKey;

    /**
     * Gets a new UUID before each test, so the authorities claim shows which role lookup was used.
     */
    private final RoleDetails role = new RoleDetails();

    @BeforeEach
    void serveExternalUserRole() {
        role.setUuid(UUID.randomUUID());
        // Replaces the call to the user service, so no user service has to run.
        when(roleFeignService.getByName("EXTERNAL_USER")).thenReturn(role);
    }

    @Test
    void savesTokenAndFindsItByTextAndByUser() throws Exception {
        UUID baseUserUuid = UUID.randomUUID();
        Timestamp expiration = new Timestamp(System.currentTimeMillis() + HOUR);

        JSONWebTokenDetails saved = save(baseUserUuid, expiration);

        // Checks the signature with the public key alone; verify also throws once exp has passed.
        DecodedJWT jwt = JWT.require(Algorithm.RSA256(KeysUtils.getPublicKey(publicKey), null)).build().verify(saved.getToken());
        // The role's UUID, not its name, follows the ROLE_ prefix in the authority.
        assertEquals(List.of("ROLE_" + role.getUuid()), jwt.getClaim("authorities").asList(String.class));
        assertEquals(baseUserUuid.toString(), jwt.getClaim("user_uuid").asString());
        // exp holds whole seconds, so both sides are cut to seconds before comparing.
        assertEquals(expiration.getTime() / 1000, jwt.getExpiresAt().getTime() / 1000);
        // The stored expiration, unlike the claim, keeps its milliseconds.
        assertEquals(expiration, saved.getExpirationTime());
        JSONWebTokenDetails byText = findByText(saved.getToken());
        assertEquals(saved.getToken(), byText.getToken());
        assertEquals(expiration, byText.getExpirationTime());
        assertEquals(saved.getToken(), findByUser(baseUserUuid).getToken());

        // An unknown token gives a body with null fields, not an error status.
        JSONWebTokenDetails unknown = findByText("unknown");
        assertNull(unknown.getToken());
        assertNull(unknown.getExpirationTime());
    }

    @Test
    void servesOnlyTheCurrentTokenOfAUser() throws Exception {
        UUID baseUserUuid = UUID.randomUUID();
        // Saved an hour in the past, so neither lookup returns it.
        String expired = save(baseUserUuid, new Timestamp(System.currentTimeMillis() - HOUR)).getToken();
        assertNull(findByText(expired).getToken());
        assertNull(findByUser(baseUserUuid).getToken());

        String first = save(baseUserUuid, new Timestamp(System.currentTimeMillis() + HOUR)).getToken();
        String second = save(baseUserUuid, new Timestamp(System.currentTimeMillis() + HOUR)).getToken();

        // The second save for the same user hides the first even though the first has not expired.
        assertNull(findByText(first).getToken());
        assertEquals(second, findByText(second).getToken());
        assertEquals(second, findByUser(baseUserUuid).getToken());
    }

    private JSONWebTokenDetails save(UUID baseUserUuid, Timestamp expiration) throws Exception {
        // The token is left null for the server to fill; "web" is the client id stored with it.
        String details = objectMapper.writeValueAsString(new JSONWebTokenDetails(null, "web", expiration, baseUserUuid));
        return perform(post("/jsonWebToken").contentType(MediaType.APPLICATION_JSON).content(details));
    }

    private JSONWebTokenDetails findByText(String token) throws Exception {
        return perform(get("/jsonWebToken").param("token", token));
    }

    private JSONWebTokenDetails findByUser(UUID baseUserUuid) throws Exception {
        return perform(get("/jsonWebToken/baseUser/" + baseUserUuid));
    }

    /**
     * No status check: every answer is read as details, which is how missing tokens show up as
     * null fields.
     */
    private JSONWebTokenDetails perform(RequestBuilder request) throws Exception {
        String body = mockMvc.perform(request).andReturn().getResponse().getContentAsString();
        return objectMapper.readValue(body, JSONWebTokenDetails.class);
    }
}
