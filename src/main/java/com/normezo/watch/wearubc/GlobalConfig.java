package com.normezo.watch.wearubc;

import android.util.Log;

public class GlobalConfig {
    /**
     * Level 3 is Log.DEBUG; evaluated once at class load, so changing the property later has no
     * effect on running code.
     */
    public static final boolean DEBUG = Log.isLoggable("UbcDebug", 3);
}
