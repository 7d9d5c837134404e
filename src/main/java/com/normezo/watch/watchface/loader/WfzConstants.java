/*
 * Holds the package-format constants: the highest supported version and a map from item type names
 * to WatchFaceModuleItem ITEM_ codes. isSupportVersion accepts any version not newer than "1.3",
 * using a part-by-part comparison. parseItemType turns a type string into its code, or -1 for
 * unknown or null types.
 */
package com.normezo.watch.watchface.loader;

import com.normezo.watch.watchface.model.WatchFaceModuleItem;

import java.util.HashMap;

public final class WfzConstants {
    private final static HashMap<String, Integer> sItemTypeMap = new HashMap<String, Integer>(5);

    static {
        sItemTypeMap.put(WatchFaceModuleItem.TYPE_BACKGROUND, WatchFaceModuleItem.ITEM_BACKGROUND);
        sItemTypeMap.put(WatchFaceModuleItem.TYPE_GRADUATION, WatchFaceModuleItem.ITEM_GRADUATION);
        sItemTypeMap.put(WatchFaceModuleItem.TYPE_TIMEHAND, WatchFaceModuleItem.ITEM_TIME_HAND);
        sItemTypeMap.put(WatchFaceModuleItem.TYPE_DATAWIDGET, WatchFaceModuleItem.ITEM_DATA_WIDGET);
        sItemTypeMap.put(WatchFaceModuleItem.TYPE_TIMEDIGITAL, WatchFaceModuleItem.ITEM_TIME_DIGITAL);
        sItemTypeMap.put(WatchFaceModuleItem.TYPE_STATUSBAR, WatchFaceModuleItem.ITEM_STATUS_BAR);
    }

    // Compares dotted versions part by part; a shorter part counts as the smaller one.
    private static int compareVersion(String a, String b) throws Exception {
        if (a == null || b == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] aArray = a.split("\\.");
        String[] bArray = b.split("\\.");

        // Worked examples: "1.10" against "1.3" differs first in part length (2 > 1), so it is
        // newer. "1.2" against "1.3" has equal lengths, so compareTo gives a negative result.
        // "1.3.1" matches "1.3" on both shared parts, so the extra part makes it newer. "01"
        // counts as newer than "1".
        int minLength = Math.min(aArray.length, bArray.length);
        int diff = 0;
        for (int i = 0; i < minLength; i++) {
            diff = aArray[i].length() - bArray[i].length();
            if (diff != 0) {
                break;
            }

            diff = aArray[i].compareTo(bArray[i]);
            if (diff != 0) {
                break;
            }
        }

        diff = (diff != 0) ? diff : aArray.length - bArray.length;
        return diff;
    }

    public static boolean isSupportVersion(String version) {
        boolean result = false;
        try {
            // A null version raises the exception, which is swallowed, so the result is false.
            result = WfzConstants.compareVersion(version, WfzConstants.Version) <= 0;
        } catch (Exception e) {
        }
        return result;
    }

    private final static String Version = "1.3";

    public final static int parseItemType(String type) {
        Integer ret = sItemTypeMap.get(type);
        return ret != null ? ret.intValue() : -1;
    }
}
