/*
 * Boots the whole application to check the login redirect from WebSecurityConfig and the
 * discovery-aware RestTemplate, reading the expected URLs from the test settings.
 */
package nc.core.authorizationServer.impl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class WebConfigTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private RestTemplate restTemplate;
    @Value("${config.loginFormUrl}")
    private String loginFormUrl;
    @Value("${spring.cloud.discovery.client.simple.instances.user[0].uri}")
    private String userServiceUri;

    @Test
    void redirectsUnauthenticatedRequestsToLoginForm() throws Exception {
        // The entry point joins the context path with identityProvider, here giving /auth/google,
        // and URL-encodes it as the redirectUrl parameter.
        mockMvc.perform(get("/oauth/authorize").param("identityProvider", "/google"))
                .andExpect(status().isFound())
                .andExpect(redirectedUrl(loginFormUrl + "?redirectUrl=%2Fauth%2Fgoogle"));
        // Without identityProvider the login form URL gets no query at all.
        mockMvc.perform(get("/oauth/authorize")).andExpect(redirectedUrl(loginFormUrl));
    }

    @Test
    void restTemplateResolvesApplicationNamesThroughDiscovery() {
        // The {name} variable is expanded before the "//user" prefix is replaced by the user
        // instance's address.
        assertEquals(userServiceUri + "/role/name/EXTERNAL_USER", restTemplate.getUriTemplateHandler().expand("//user/role/name/{name}", "EXTERNAL_USER").toString());
        // An application that discovery doesn't know leaves the template as written.
        assertEquals("//unknown/path", restTemplate.getUriTemplateHandler().expand("//unknown/path").toString());
    }
}
