package nc.core.user.util.domain.user;

import java.util.UUID;

/**
 * A user of the user service, as far as the tokens need it.
 */
public class UserDetails {

    /**
     * The uuid is written as the "user_uuid" claim, and a refresh keeps it. The constructor checks
     * nothing for null.
     */
    private final UUID uuid;
    private final Locale locale;

    public UserDetails(UUID uuid, Locale locale) {
        this.uuid = uuid;
        this.locale = locale;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * The user's language, such as "en".
     */
    public static class Locale {

        private final String value;

        public Locale(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
