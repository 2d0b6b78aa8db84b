/*
 * Fetches a role by name from the user service through the Feign client, adding nothing to the
 * call.
 */
package nc.core.user.util.utils.domain.role;

import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;

public class RoleDetailsUtils {

    public static RoleDetails getRole(RoleFeignService roleFeignService, String name) {
        return roleFeignService.getByName(name);
    }
}
