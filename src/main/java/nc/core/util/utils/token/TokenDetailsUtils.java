/*
 * Factory for token pairs that passes its three values to the constructor unchanged.
 */
package nc.core.util.utils.token;

import nc.core.util.domain.token.TokenDetails;

public class TokenDetailsUtils {

    public static TokenDetails newTokenDetails(String accessToken, String refreshToken, Integer expiresIn) {
        return new TokenDetails(accessToken, refreshToken, expiresIn);
    }
}
