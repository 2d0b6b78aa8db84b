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

import java.util.List;
import java.util.UUID;

import nc.core.authorizationServer.impl.utils.KeysUtils;
import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.domain.authorization.JSONWebTokenDetails;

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

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ObjectMapper objectMapper;
    @MockBean
    private RoleFeignService roleFeignService;
    @Value("${config.oauth2.publicKey}")
    private String publicKey;

    @Test
    void savesTokenAndFindsItByTextAndByUser() throws Exception {
        RoleDetails role = new RoleDetails();
        role.setUuid(UUID.randomUUID());
        when(roleFeignService.getByName("EXTERNAL_USER")).thenReturn(role);
        UUID baseUserUuid = UUID.randomUUID();

        String token = save(new JSONWebTokenDetails(null, "web", null, baseUserUuid)).getToken();

        DecodedJWT jwt = JWT.require(Algorithm.RSA256(KeysUtils.getPublicKey(publicKey), null)).build().verify(token);
        assertEquals(List.of("ROLE_" + role.getUuid()), jwt.getClaim("authorities").asList(String.class));
        assertEquals(baseUserUuid.toString(), jwt.getClaim("user_uuid").asString());
        assertEquals(token, perform(get("/jsonWebToken").param("token", token)).getToken());
        assertEquals(token, perform(get("/jsonWebToken/baseUser/" + baseUserUuid)).getToken());

        JSONWebTokenDetails unknown = perform(get("/jsonWebToken").param("token", "unknown"));
        assertNull(unknown.getToken());
        assertNull(unknown.getExpirationTime());
    }

    private JSONWebTokenDetails save(JSONWebTokenDetails details) throws Exception {
        return perform(post("/jsonWebToken").contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(details)));
    }

    private JSONWebTokenDetails perform(RequestBuilder request) throws Exception {
        String body = mockMvc.perform(request).andReturn().getResponse().getContentAsString();
        return objectMapper.readValue(body, JSONWebTokenDetails.class);
    }
}
