/*
 * Saves one refresh token a minute past expiry and one a minute short of it, runs the removal job
 * once by hand, and checks that only the expired row is gone.
 */
package nc.core.authorizationServer.impl.job;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.UUID;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.entity.RefreshToken;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
@AutoConfigureMockMvc
class ScheduledExpiredRefreshTokenRemovalTest {

    @Autowired
    private ScheduledExpiredRefreshTokenRemoval scheduledExpiredRefreshTokenRemoval;
    @Autowired
    private RefreshTokenDao refreshTokenDao;

    @Test
    void removesExpiredAndKeepsCurrentRefreshTokens() {
        long now = System.currentTimeMillis();
        // Random UUID strings fill the unique, non-null hash column, so rows from other tests
        // never clash.
        RefreshToken expired = refreshTokenDao.save(new RefreshToken(null, "expired", UUID.randomUUID().toString(), new Timestamp(now - 60000)));
        RefreshToken current = refreshTokenDao.save(new RefreshToken(null, "current", UUID.randomUUID().toString(), new Timestamp(now + 60000)));

        // Called directly, so the test doesn't wait for the schedule.
        scheduledExpiredRefreshTokenRemoval.removeExpiredRefreshTokens();

        assertFalse(refreshTokenDao.existsById(expired.getId()));
        assertTrue(refreshTokenDao.existsById(current.getId()));
    }
}
