/*
 * Clock helpers in milliseconds.
 */
package nc.core.systemutil.utils;

import java.sql.Timestamp;
import java.util.Date;

public class DateUtils {

    public static Timestamp nowTimeStamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static Date addSeconds(Date date, int seconds) {
        // 1000L forces long math: 3,000,000 seconds is 3e9 ms, beyond int range.
        return new Date(date.getTime() + seconds * 1000L);
    }
}
