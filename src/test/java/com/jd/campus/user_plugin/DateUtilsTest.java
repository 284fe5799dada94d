/*
 * Checks DateUtils' date helpers: calendar formats with a fixed input, and the "ago" texts against
 * times offset from the current clock.
 */
package com.jd.campus.user_plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The formats that the event lists and the user page show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    @Test
    public void eventTimesAreShownUnpaddedOrPaddedAsTheListsNeedThem() {
        // Month and day appear without leading zeros, while hour and minute are zero-padded.
        assertEquals("3月7日", DateUtils.getMonthAndDay("2019-03-07 09:05:00"));
        assertEquals("09:05", DateUtils.getHourAndMinute("2019-03-07 09:05:00"));
        assertEquals(2019, DateUtils.getYear("2019-03-07 09:05:00"));
        assertEquals("2019-03-07", DateUtils.getFormatDate("2019-03-07 09:05:00", "yyyy-MM-dd"));
        assertEquals("2019年03月07日",
                DateUtils.getFormatDate("2019-03-07 09:05:00", "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        // Input that cannot be parsed produces an empty string instead of an exception.
        assertEquals("", DateUtils.getFormatDate("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void postTimesCountBackFromNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.getTimeRange(sdf.format(new Date(now))));
        // Each offset is a whole number of units plus one extra second, keeping it past the
        // boundary: 5 minutes and 1 second reads as 5 minutes.
        assertEquals("5分钟前", DateUtils.getTimeRange(sdf.format(new Date(now - 5 * 60_000L - 1_000L))));
        assertEquals("3小时前", DateUtils.getTimeRange(sdf.format(new Date(now - 3 * 3_600_000L - 1_000L))));
        // This overload takes epoch milliseconds as a string plus a suffix, which is appended
        // after the day count.
        assertEquals("2天前", DateUtils.getTimeRange(String.valueOf(now - 2 * 86_400_000L - 1_000L), "前"));
        assertEquals("", DateUtils.getTimeRange(""));
    }
}
