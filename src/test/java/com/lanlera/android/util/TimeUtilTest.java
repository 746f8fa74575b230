package com.lanlera.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /** The text for a time (in seconds, as blogs and comments carry it) that many seconds ago. */
    private static String ago(long seconds) {
        // formatTimeAgo reads the clock itself. If the second ticks between the two reads, a
        // boundary such as 59/60 could come out one unit off, so it tries again.
        while (true) {
            long now = TimeUtil.currentTimeSeconds();
            String text = TimeUtil.formatTimeAgo(now - seconds);
            if (TimeUtil.currentTimeSeconds() == now) {
                return text;
            }
        }
    }

    /** Job: a post's time shows as how long ago it was, from the app's strings. */
    @Test
    public void postTimeShowsHowLongAgo() {
        assertEquals("5 minutes ago", ago(5 * 60 + 30));
    }

    /** Each unit starts at its boundary and counts whole units; the future reads as just now. */
    @Test
    public void unitsChangeAtTheirBoundaries() {
        assertEquals("Just now", ago(0));
        assertEquals("Just now", ago(59));
        // An hour in the future still reads as just now.
        assertEquals("Just now", ago(-3600));
        assertEquals("1 minutes ago", ago(60));
        assertEquals("59 minutes ago", ago(3599));
        assertEquals("1 hours ago", ago(3600));
        assertEquals("23 hours ago", ago(86399));
        assertEquals("1 days ago", ago(86400));
        // There is no unit above days, so 400 days stays in days.
        assertEquals("400 days ago", ago(400L * 86400 + 5));
    }
}
