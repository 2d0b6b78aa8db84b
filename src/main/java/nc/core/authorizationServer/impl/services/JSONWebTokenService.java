/*
 * Contract for finding stored JWT details by token string or by base user UUID, and for saving new
 * ones.
 */
package nc.core.authorizationServer.impl.services;

import java.util.UUID;

import nc.core.util.domain.authorization.JSONWebTokenDetails;

public interface JSONWebTokenService {
    JSONWebTokenDetails get(String tokenBase64);
    JSONWebTokenDetails get(UUID baseUserUuid);
    JSONWebTokenDetails save(JSONWebTokenDetails jsonWebTokenDetails);
}
