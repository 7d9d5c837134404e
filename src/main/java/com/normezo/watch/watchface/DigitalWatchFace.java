package com.normezo.watch.watchface;

/**
 * Weekday names of the digital faces, Sunday first (index = day of week - 1).
 */
public class DigitalWatchFace {
    public static String[] WEEKDAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
}
