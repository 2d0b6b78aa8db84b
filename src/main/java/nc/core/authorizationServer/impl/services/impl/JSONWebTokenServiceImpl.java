/*
 * Issues RSA-signed JWTs for a base user and looks up the ones stored for them. Both lookups ask
 * the DAO for a VALID token at the current time and convert the result with JSONWebTokenUtils, so
 * a miss returns an all-null details object rather than null. save fetches the external-user role
 * through the role Feign service, signs a token with the configured key pair, deletes the user's
 * current valid token and then persists the new one. Every public method runs in a transaction
 * that rolls back on any Throwable; only the lookup by token string is marked read-only.
 */
package nc.core.authorizationServer.impl.services.impl;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import nc.core.authorizationServer.impl.dao.JSONWebTokenDao;
import nc.core.authorizationServer.impl.entity.JSONWebToken;
import nc.core.authorizationServer.impl.enums.JSONWebTokenStatusEnum;
import nc.core.authorizationServer.impl.services.JSONWebTokenService;
import nc.core.authorizationServer.impl.utils.JSONWebTokenUtils;
import nc.core.authorizationServer.impl.utils.KeysUtils;
import nc.core.systemutil.utils.DateUtils;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.user.util.utils.domain.role.RoleDetailsUtils;
import nc.core.util.domain.authorization.JSONWebTokenDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Throwable.class)
public class JSONWebTokenServiceImpl implements JSONWebTokenService {

    @Autowired
    private JSONWebTokenDao jsonWebTokenDao;

    @Autowired
    private RoleFeignService roleService;

    /**
     * The key strings come from the same properties that OAuth2ServiceImpl reads, so both services
     * sign with one key pair; KeysUtils parses them again on every save.
     */
    @Value("${config.oauth2.privateKey}")
    private String privateKey;
    @Value("${config.oauth2.publicKey}")
    private String publicKey;

    public JSONWebTokenServiceImpl(JSONWebTokenDao jsonWebTokenDao, RoleFeignService roleService, String privateKey, String publicKey) {
        this.jsonWebTokenDao = jsonWebTokenDao;
        this.roleService = roleService;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }
    protected JSONWebTokenServiceImpl() {
        // Empty Constructor
    }

    @Override
    @Transactional(readOnly = true)
    public JSONWebTokenDetails get(String token) {
        // Passes the VALID status and the current timestamp together, so whether a row counts as
        // current is decided by the DAO query, not here.
        JSONWebToken jsonWebToken = jsonWebTokenDao.findByTokenAndStatusAndExpirationTime(
                token,
                JSONWebTokenStatusEnum.VALID,
                DateUtils.nowTimeStamp()
        );

        // On a miss, only the token and expiration fields would be filled for a hit; on a miss all
        // fields are null, so callers must check the token, not the returned object.
        return JSONWebTokenUtils.newJSONWebTokenDetails(jsonWebToken);
    }

    @Override
    public JSONWebTokenDetails get(UUID baseUserUuid) {
        JSONWebToken jsonWebToken = jsonWebTokenDao.findByBaseUserUuidAndStatusAndExpirationTime(
                baseUserUuid,
                JSONWebTokenStatusEnum.VALID,
                DateUtils.nowTimeStamp()
        );

        return JSONWebTokenUtils.newJSONWebTokenDetails(jsonWebToken);
    }

    @Override
    public JSONWebTokenDetails save(JSONWebTokenDetails jsonWebTokenDetails) {
        // The remote role lookup comes first, so if it throws, save stops before anything is
        // deleted or stored.
        UUID externalUserRoleUuid = RoleDetailsUtils.getRole(roleService, BasicRole.EXTERNAL_USER.getValue()).getUuid();

        // Set signing Algorithm and keys
        Algorithm algorithm;
        // A key that fails to parse becomes a GeneralException with GEN_UnknownFailure; because
        // the class rolls back on any Throwable, no database change survives it.
        try {
            algorithm = Algorithm.RSA256(
                    KeysUtils.getPublicKey(publicKey),
                    KeysUtils.getPrivateKey(privateKey)
            );
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new GeneralException(MessageCodes.GEN_UnknownFailure, "Signature is not valid!", e);
        }

        // Create Authentication Token
        String token = JWT.create()
                    .withArrayClaim("role_name_list", new String[]{BasicRole.EXTERNAL_USER.getValue()})
                    .withClaim("client_id", jsonWebTokenDetails.getClientId())
                    .withArrayClaim("authorities", new String[]{
                        "ROLE_" + externalUserRoleUuid.toString(),
                    })
                .withClaim("user_uuid", jsonWebTokenDetails.getBaseUserUuid().toString())
                .withClaim("jti", UUID.randomUUID().toString())
                .withExpiresAt(jsonWebTokenDetails.getExpirationTime())
                    .sign(algorithm);

        // The stored expiration comes from the given details, the same as the exp claim of the
        // signed token.
        JSONWebToken jsonWebToken = JSONWebTokenUtils.newJSONWebToken(jsonWebTokenDetails, token);

        // The lookup and delete of the user's existing valid token run in the same transaction as
        // the following save, so a failed save also restores the deleted row.
        JSONWebToken jsonWebTokenWithSameBaseUserUuid = jsonWebTokenDao.findByBaseUserUuidAndStatusAndExpirationTime(
                jsonWebTokenDetails.getBaseUserUuid(),
                JSONWebTokenStatusEnum.VALID,
                DateUtils.nowTimeStamp()
        );
        if (jsonWebTokenWithSameBaseUserUuid != null) {
            jsonWebTokenDao.delete(jsonWebTokenWithSameBaseUserUuid);
        }

        // The saved entity is kept, but the details built from it echo only the token and
        // expiration; the client id and base user UUID passed in are not returned.
        jsonWebToken = jsonWebTokenDao.save(jsonWebToken);

        return JSONWebTokenUtils.newJSONWebTokenDetails(jsonWebToken);
    }

}
