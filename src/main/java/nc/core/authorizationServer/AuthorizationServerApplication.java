/*
 * Boots the authorization server with Spring Boot, enables @Scheduled jobs, and registers
 * RoleFeignService as its only Feign client, so role lookups by name reach the user service.
 */
package nc.core.authorizationServer;

import nc.core.user.util.services.feign.RoleFeignService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
@EnableFeignClients(clients = RoleFeignService.class)
public class AuthorizationServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(AuthorizationServerApplication.class, args);
    }
}
