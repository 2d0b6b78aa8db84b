package nc.core.user.util.domain.role;

import java.util.UUID;

/**
 * A role of the user service, as its role lookup answers it.
 */
public class RoleDetails {

    /**
     * In tokens the uuid, not the name, becomes the "ROLE_" authority.
     */
    private UUID uuid;
    private String name;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
