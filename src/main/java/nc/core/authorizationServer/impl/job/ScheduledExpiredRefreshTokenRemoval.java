/*
 * Deletes refresh token records whose expiration has passed on a fixed 24-hour schedule, loading
 * the expired rows first and then removing them in one batch call.
 */
package nc.core.authorizationServer.impl.job;

import java.util.List;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.entity.RefreshToken;
import nc.core.systemutil.utils.DateUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ScheduledExpiredRefreshTokenRemoval {

    @Autowired
    private RefreshTokenDao refreshTokenDao;

    public ScheduledExpiredRefreshTokenRemoval(RefreshTokenDao refreshTokenDao) {
        this.refreshTokenDao = refreshTokenDao;
    }

    protected ScheduledExpiredRefreshTokenRemoval() {
    }

    /**
     * 24*60*60*1000 = 86,400,000 ms; fixed rate measures from each run's start.
     */
    @Scheduled(fixedRate = 24*60*60*1000) // execute once a day
    public void removeExpiredRefreshTokens() {
        List<RefreshToken> expiredRefreshTokens = refreshTokenDao.findByExpirationLessThan(DateUtils.nowTimeStamp());
        // Skips the delete call when nothing has expired.
        if(expiredRefreshTokens != null && expiredRefreshTokens.size() > 0) {
            refreshTokenDao.deleteAll(expiredRefreshTokens);
        }
    }

}
