/*
 * Checks MediaTimeUtils' conversions between milliseconds, whole seconds, percentages and the time
 * text. Each case spells out the truncation to whole seconds it depends on.
 */
package com.mibelor.romanticloveringtonesnew;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaTimeUtilsTest {

    private final MediaTimeUtils utils = new MediaTimeUtils();

    @Test
    public void percentCutsBothTimesToWholeSecondsFirst() {
        // 90500 ms is cut to 90 s and 181000 ms is 181 s, so 90*100/181 = 49.7 gives 49; 181999 ms
        // is cut to 181 s, which gives exactly 100.
        assertEquals(49, utils.getPercent(90500, 181000));
        assertEquals(100, utils.getPercent(181999, 181000));
    }

    @Test
    public void formatShowsHoursOnlyPastAnHourAndPadsTheRest() {
        // 999 ms is cut to 0 s, and times under an hour are shown as two-digit minutes and
        // seconds.
        assertEquals("00:00", utils.formatTime(999));
        assertEquals("01:05", utils.formatTime(65000));
        assertEquals("59:59", utils.formatTime(3599999));
        // From one hour on, the hours are added without padding, so 43809 s shows as 12:10:09.
        assertEquals("1:00:00", utils.formatTime(3600000));
        assertEquals("1:02:05", utils.formatTime(3725000));
        assertEquals("12:10:09", utils.formatTime(43809000));
    }

    @Test
    public void percentToMillisWorksInWholeSeconds() {
        // 50% of 181 s is 90.5 s, cut to 90 s = 90000 ms; 181900 ms is cut to 181 s, so 100% gives
        // 181000.
        assertEquals(90000, utils.percentToMillis(50, 181000));
        assertEquals(181000, utils.percentToMillis(100, 181900));
        assertEquals(0, utils.percentToMillis(0, 181000));
    }
}
