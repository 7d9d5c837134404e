package com.normezo.watch.watchface.util;

import android.content.res.Resources;
import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;

import com.normezo.watch.watchface.R;

import java.util.Locale;

/**
 * Today's holiday, or today's date in the Chinese lunar calendar, with the names from res.
 */
public class CalendarUtil {
    private final Resources mRes;

    public CalendarUtil(Resources res) {
        mRes = res;
    }

    /**
     * Today's holiday name (Gregorian holidays first, then lunar ones; the last day of the lunar
     * year counts as "1230"), else the lunar date such as "冬月初三". Never null.
     */
    public String getHolidayString() {
        Calendar today = Calendar.getInstance();
        String holiday = find(R.array.solar_holidays, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        if (holiday != null) {
            return holiday;
        }
        ChineseCalendar lunar = new ChineseCalendar(today.getTime());
        int month = lunar.get(ChineseCalendar.MONTH) + 1;
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        if (!leap) {
            holiday = find(R.array.lunar_holidays, month, day);
            if (holiday == null && month == 12 && day == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                holiday = find(R.array.lunar_holidays, 12, 30);
            }
            if (holiday != null) {
                return holiday;
            }
        }
        return (leap ? mRes.getString(R.string.lunar_leap) : "")
                + mRes.getStringArray(R.array.lunar_months)[month - 1]
                + mRes.getStringArray(R.array.lunar_days)[day - 1];
    }

    private String find(int arrayId, int month, int day) {
        String key = String.format(Locale.US, "%02d%02d ", month, day);
        for (String entry : mRes.getStringArray(arrayId)) {
            if (entry.startsWith(key)) {
                return entry.substring(key.length());
            }
        }
        return null;
    }
}
