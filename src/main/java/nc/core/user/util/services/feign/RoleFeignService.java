package nc.core.user.util.services.feign;

import nc.core.user.util.domain.role.RoleDetails;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * The user service's roles, found through discovery under the name "user".
 */
@FeignClient(name = "user")
public interface RoleFeignService {

    /**
     * The name goes into the path as given. By default Feign throws on a 404 rather than returning
     * null.
     */
    @GetMapping("/role/name/{name}")
    RoleDetails getByName(@PathVariable("name") String name);
}
