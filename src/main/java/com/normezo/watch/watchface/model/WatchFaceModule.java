/*
 * Holds the result of parsing watchface.xml or a config entry: a version string and a list of
 * items. setValue recognises only the "version" key. The item list is set separately and returned
 * as the same reference, or null if it was never set.
 */
package com.normezo.watch.watchface.model;

import java.util.Hashtable;
import java.util.List;

public class WatchFaceModule {
    private static Hashtable<String, Integer> sKeyMap = new Hashtable<String, Integer>();

    private final static int KEY_VERSION = 1;

    static {
        sKeyMap.put("version", KEY_VERSION);
    }

    private String version;
    private List<WatchFaceModuleItem> watchFaceItemList;

    public WatchFaceModule() {
    }

    /**
     * May be null. parseWatchFaceConfigList passes that null on to its caller.
     */
    public List<WatchFaceModuleItem> getWatchFaceItemList() {
        return watchFaceItemList;
    }

    public void setValue(String key, String value) {
        Integer ret = sKeyMap.get(key);
        if (ret != null) {
            switch (ret.intValue()) {
                case KEY_VERSION:
                    version = value;
                    break;
            }
        }
    }

    public void setWatchFaceItemList(List<WatchFaceModuleItem> watchFaceItemList) {
        this.watchFaceItemList = watchFaceItemList;
    }

    @Override
    public String toString() {
        return "WatchFaceModule{" +
                ", version='" + version + '\'' +
                ", watchFaceItemList=" + watchFaceItemList +
                '}';
    }
}
