package nc.core.authorizationServer.impl.dao;

import java.sql.Timestamp;
import java.util.UUID;

import nc.core.authorizationServer.impl.entity.JSONWebToken;
import nc.core.authorizationServer.impl.enums.JSONWebTokenStatusEnum;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface JSONWebTokenDao extends JpaRepository<JSONWebToken, Integer> {

    /**
     * Selects rows whose expiration is later than now or unset, together with the given token
     * and status. A non-unique match throws instead of returning a single row.
     */
    @Query("SELECT t FROM JSONWebToken AS t WHERE t.token = :token AND t.status = :status AND (t.expirationTime > :now OR t.expirationTime IS NULL)")
    JSONWebToken findByTokenAndStatusAndExpirationTime(@Param("token") String token, @Param("status") JSONWebTokenStatusEnum status, @Param("now") Timestamp now);

    @Query("SELECT t FROM JSONWebToken AS t WHERE t.baseUserUuid = :baseUserUuid AND t.status = :status AND (t.expirationTime > :now OR t.expirationTime IS NULL)")
    JSONWebToken findByBaseUserUuidAndStatusAndExpirationTime(@Param("baseUserUuid") UUID baseUserUuid, @Param("status") JSONWebTokenStatusEnum status, @Param("now") Timestamp now);

}
