/*
 * HTTP contract of the JWT store; WebSecurityConfig lets these paths through without a user or a
 * CSRF token.
 */
package nc.core.util.interfaces.services.auth;

import java.util.UUID;

import nc.core.util.domain.authorization.JSONWebTokenDetails;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The stored JWTs, as other services reach them over HTTP.
 */
public interface JSONWebTokenService {

    @GetMapping("/jsonWebToken")
    JSONWebTokenDetails get(@RequestParam("token") String token);

    /**
     * Answers the user's newest unexpired token, because a later save for the same user hides
     * earlier ones.
     */
    @GetMapping("/jsonWebToken/baseUser/{baseUserUuid}")
    JSONWebTokenDetails get(@PathVariable("baseUserUuid") UUID baseUserUuid);

    /**
     * Returns the sent details with the signed token filled in.
     */
    @PostMapping("/jsonWebToken")
    JSONWebTokenDetails save(@RequestBody JSONWebTokenDetails jsonWebTokenDetails);
}
