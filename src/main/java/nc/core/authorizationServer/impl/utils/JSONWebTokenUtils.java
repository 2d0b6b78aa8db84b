/*
 * Converts between the stored JWT entity and its details object, carrying only the token and
 * expiration across.
 */
package nc.core.authorizationServer.impl.utils;

import nc.core.authorizationServer.impl.entity.JSONWebToken;
import nc.core.authorizationServer.impl.enums.JSONWebTokenStatusEnum;
import nc.core.util.domain.authorization.JSONWebTokenDetails;

public class JSONWebTokenUtils {


    public static JSONWebTokenDetails newJSONWebTokenDetails(JSONWebToken jsonWebToken) {
        if (jsonWebToken != null) {
            return new JSONWebTokenDetails(
                    jsonWebToken.getToken(),
                    null,
                    jsonWebToken.getExpirationTime(),
                    null
            );
        }
        // A null entity yields details with every field null, never null itself, so callers need
        // no null check on the result.
        return new JSONWebTokenDetails(
                null,
                null,
                null,
                null
        );
    }

    /**
     * Builds a new entity with a null id and status VALID from the details' base user UUID and
     * expiration; the client id is not kept.
     */
    public static JSONWebToken newJSONWebToken(JSONWebTokenDetails jsonWebTokenDetails, String token) {
        return new JSONWebToken(
                null,
                token,
                jsonWebTokenDetails.getBaseUserUuid(),
                JSONWebTokenStatusEnum.VALID,
                jsonWebTokenDetails.getExpirationTime()
        );
    }
}
