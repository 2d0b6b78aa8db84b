/*
 * Provides the RestTemplate bean that other components inject, with a URI handler backed by the
 * discovery client.
 */
package nc.core.authorizationServer.impl.config;

import nc.core.authorizationServer.impl.config.oauth.CustomDiscoveryUriTemplateHandler;

import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {

    /**
     * Resolves "//application/path" through discovery.
     */
    @Bean
    public RestTemplate restTemplate(DiscoveryClient discoveryClient) {
        RestTemplate restTemplate = new RestTemplate();
        // Covers every request made with this bean; an application that discovery doesn't know
        // stays as written, as WebConfigTest checks.
        restTemplate.setUriTemplateHandler(new CustomDiscoveryUriTemplateHandler(discoveryClient));
        return restTemplate;
    }
}
