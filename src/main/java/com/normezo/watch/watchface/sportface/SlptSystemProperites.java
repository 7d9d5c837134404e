package com.normezo.watch.watchface.sportface;

/**
 * Reads the sport-face system property that decides whether the lock-screen values are pushed to
 * the low-power clock service.
 */
public class SlptSystemProperites {

    /**
     * Returns the sport-face value; 1 means the lock-screen values are not pushed. A missing or
     * unparsable property reads as 0.
     */
    public static int getSportfaceValue() {
        return android.os.SystemProperties.getInt("persist.sys.sportface", 0);
    }
}
