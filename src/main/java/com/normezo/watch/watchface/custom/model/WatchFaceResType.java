/*
 * Resource kinds: DataManager stores NORMAL selections in SharedPreferences and any other value
 * through WatchFaceSave.
 */
package com.normezo.watch.watchface.custom.model;

public class WatchFaceResType {

    public static int NORMAL = 0;
    public static int ZIP = 1;
}
