package nc.core.authorizationServer.impl.config.oauth;

import java.sql.Timestamp;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.entity.RefreshToken;
import nc.core.systemutil.utils.DigestUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.common.DefaultExpiringOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

/**
 * Custom jwt token store which may be used to revoke refresh tokens which were issued in the past. Instead of simply
 * issuing valid jwt refresh tokens a refresh token looked up in a database table before it is treated as valid. If a
 * refresh token was not found, it must have been revoked and is treated as invalid.
 */
public class CustomJwtTokenStore extends JwtTokenStore {

	@Autowired
	private RefreshTokenDao refreshTokenDao;

	@PersistenceContext
	protected EntityManager entityManager;

	/**
	 * New instance that uses the specified {@link JwtAccessTokenConverter} to
	 * encode and decode the ID tokens.
	 *
	 * @param jwtTokenEnhancer jwt token enhancer
	 */
	public CustomJwtTokenStore(JwtAccessTokenConverter jwtTokenEnhancer) {
		super(jwtTokenEnhancer);
	}

	/**
	 * Serves a refresh token only while a row with its SHA hash exists; a deleted row makes a
	 * validly signed jwt read as null, which is how revocation works.
	 */
	@Override
	public OAuth2RefreshToken readRefreshToken(String tokenValue) {
		// check that refresh token is not revoked
		RefreshToken refreshToken = refreshTokenDao.findByRefreshTokenHash(DigestUtils.getShaEncodedString(tokenValue));
		if (refreshToken != null) {
			return super.readRefreshToken(tokenValue);
		}
		return null;
	}

	/**
	 * Deletes only the stored hash row. A token that has no row is ignored without any error.
	 */
	@Override
	public void removeRefreshToken(OAuth2RefreshToken token) {
		RefreshToken refreshToken = refreshTokenDao.findByRefreshTokenHash(DigestUtils.getShaEncodedString(token.getValue()));
		if (refreshToken != null) {
			refreshTokenDao.delete(refreshToken);
		}
	}

	/**
	 * Left empty because the store keeps no access tokens to remove.
	 */
	@Override
	public void removeAccessTokenUsingRefreshToken(OAuth2RefreshToken refreshToken) {
		// intentionally left empty
	}

	/**
	 * Assumes an expiring refresh token; any other implementation fails the cast with a
	 * ClassCastException. The expiration is copied so the cleanup job can find expired rows.
	 */
	@Override
	public void storeRefreshToken(OAuth2RefreshToken refreshToken, OAuth2Authentication authentication) {
		Timestamp expiration = new Timestamp(((DefaultExpiringOAuth2RefreshToken)refreshToken).getExpiration().getTime());
		// Stores only the hash of the value, never the raw value; lookups always go by the hash.
		RefreshToken token = new RefreshToken(null, null, DigestUtils.getShaEncodedString(refreshToken.getValue()), expiration);
		refreshTokenDao.saveAndFlush(token);
	}

}
