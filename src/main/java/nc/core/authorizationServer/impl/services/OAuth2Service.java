/*
 * Contract for issuing access and refresh token details for a given user.
 */
package nc.core.authorizationServer.impl.services;

import nc.core.user.util.domain.user.UserDetails;
import nc.core.util.domain.token.TokenDetails;

public interface OAuth2Service {
    TokenDetails createAccessToken(UserDetails userDetails);
}
