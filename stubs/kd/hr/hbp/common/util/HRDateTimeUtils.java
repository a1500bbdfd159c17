/*
 * Stand-in for the host platform: date helpers.
 */
package kd.hr.hbp.common.util;

import java.util.Calendar;
import java.util.Date;

public class HRDateTimeUtils {

    private HRDateTimeUtils() {
    }

    /**
     * The open end of a validity range: 2999-12-31 00:00:00.
     */
    public static Date getSysMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2999, Calendar.DECEMBER, 31);
        return calendar.getTime();
    }
}
