/*
 * Jackson fills it through the no-argument constructor and setters, so it travels between services
 * as JSON with its client, expiry and owner.
 */
package nc.core.util.domain.authorization;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * A stored JWT as it is sent and received over HTTP.
 */
public class JSONWebTokenDetails {

    /**
     * Null in a save request, where the server fills it in; a lookup that finds no current token
     * also returns it null.
     */
    private String token;
    private String clientId;
    /**
     * Kept to the millisecond, unlike the JWT's exp claim, which holds whole seconds.
     */
    private Timestamp expirationTime;
    private UUID baseUserUuid;

    public JSONWebTokenDetails(String token, String clientId, Timestamp expirationTime, UUID baseUserUuid) {
        this.token = token;
        this.clientId = clientId;
        this.expirationTime = expirationTime;
        this.baseUserUuid = baseUserUuid;
    }

    public JSONWebTokenDetails() {}

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Timestamp getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Timestamp expirationTime) {
        this.expirationTime = expirationTime;
    }

    public UUID getBaseUserUuid() {
        return baseUserUuid;
    }

    public void setBaseUserUuid(UUID baseUserUuid) {
        this.baseUserUuid = baseUserUuid;
    }
}
