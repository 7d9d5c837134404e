package com.normezo.watch.wearubc;

import android.util.Log;

public class GlobalConfig {
    /**
     * Evaluated once at class load, so changing the property later has no effect on running code.
     */
    public static final boolean DEBUG = Log.isLoggable("UbcDebug", Log.DEBUG);
}
