package com.normezo.watch.watchface.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The low-power date widget's holiday or lunar date text for the day the clock shows. */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    private static String on(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based. Noon keeps the instant well inside the chosen day.
        c.set(year, month - 1, day, 12, 0, 0);
        // CalendarUtil reads the day from the system clock, so the clock is set here rather than
        // passed in.
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        return new CalendarUtil(RuntimeEnvironment.getApplication().getResources()).getHolidayString();
    }

    @Test
    public void holidayElseLunarDate() {
        assertEquals("闰二月初二", on(2023, 3, 23));
        assertEquals("冬月初八", on(2023, 12, 20));
        // the twelfth month of that lunar year has 29 days, so its last day is New Year's Eve
        assertEquals("除夕", on(2024, 2, 9));
        // A holiday name takes the place of the lunar date.
        assertEquals("中秋节", on(2024, 9, 17));
        assertEquals("国庆节", on(2024, 10, 1));
    }
}
