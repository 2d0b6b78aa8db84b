package nc.core.util.enums.basic;

/**
 * Roles that the user service knows by name.
 */
public enum BasicRole {
    /**
     * The value is the name passed to RoleFeignService.getByName.
     */
    EXTERNAL_USER("EXTERNAL_USER");

    private final String value;

    BasicRole(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
