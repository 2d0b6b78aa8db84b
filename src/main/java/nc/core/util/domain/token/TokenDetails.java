package nc.core.util.domain.token;

/**
 * An access and refresh token pair with the access token's lifetime in seconds.
 */
public class TokenDetails {

    private final String accessToken;
    private final String refreshToken;
    private final Integer expiresIn;

    /**
     * No values are checked, so nulls and negatives are kept as given.
     */
    public TokenDetails(String accessToken, String refreshToken, Integer expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }
}
