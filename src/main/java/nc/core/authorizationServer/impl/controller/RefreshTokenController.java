/*
 * Exposes the shared RefreshTokenService interface as a REST controller whose single delete call
 * hands the encoded token straight to the internal service of the same simple name.
 */
package nc.core.authorizationServer.impl.controller;

import nc.core.util.interfaces.services.auth.RefreshTokenService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RefreshTokenController implements RefreshTokenService {

    @Autowired
    private nc.core.authorizationServer.impl.services.RefreshTokenService refreshTokenService;

    @Override
    public void deleteRefreshToken(String refreshTokenEncoded) {
        refreshTokenService.deleteRefreshToken(refreshTokenEncoded);
    }
}
