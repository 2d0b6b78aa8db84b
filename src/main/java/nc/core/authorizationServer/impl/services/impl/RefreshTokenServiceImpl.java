/*
 * Removes a stored refresh token by looking it up through the DAO and deleting it if found, inside
 * a transaction that rolls back on any Throwable.
 */
package nc.core.authorizationServer.impl.services.impl;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.entity.RefreshToken;
import nc.core.authorizationServer.impl.services.RefreshTokenService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Throwable.class)
public class RefreshTokenServiceImpl implements RefreshTokenService {

    @Autowired
    private RefreshTokenDao refreshTokenDao;

    //Overrides

    @Override
    public void deleteRefreshToken(String refreshTokenEncoded) {
        // The encoded value is used unchanged as the hash lookup key; nothing is hashed here.
        RefreshToken refreshToken =  refreshTokenDao.findByRefreshTokenHash(refreshTokenEncoded);
        // An unknown token is a silent no-op, so repeated deletes of the same token do not fail.
        if (refreshToken != null) {
            refreshTokenDao.delete(refreshToken);
        }
    }
}
