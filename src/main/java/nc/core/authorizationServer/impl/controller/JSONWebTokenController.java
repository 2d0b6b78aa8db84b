/*
 * Exposes the shared JSONWebTokenService interface as a REST controller by handing each lookup by
 * token or user UUID, and each save, unchanged to the internal service of the same simple name and
 * returning its result.
 */
package nc.core.authorizationServer.impl.controller;

import java.util.UUID;

import nc.core.util.domain.authorization.JSONWebTokenDetails;
import nc.core.util.interfaces.services.auth.JSONWebTokenService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class JSONWebTokenController implements JSONWebTokenService {

    @Autowired
    private nc.core.authorizationServer.impl.services.JSONWebTokenService jsonWebTokenService;

    @Override
    public JSONWebTokenDetails get(String token) {
        return jsonWebTokenService.get(token);
    }

    @Override
    public JSONWebTokenDetails get(UUID baseUserUuid) {
        return jsonWebTokenService.get(baseUserUuid);
    }

    @Override
    public JSONWebTokenDetails save(JSONWebTokenDetails jsonWebTokenDetails) {
        return jsonWebTokenService.save(jsonWebTokenDetails);
    }

}
