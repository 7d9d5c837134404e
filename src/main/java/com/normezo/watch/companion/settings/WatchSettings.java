package com.normezo.watch.companion.settings;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Watch-wide settings that the companion app keeps in its provider
 * (content://com.normezo.watch.companion.settings): each key is read from
 * content://com.normezo.watch.companion.settings/&lt;key&gt;, column "value".
 */
public class WatchSettings {
    private static final String TAG = "WatchSettings";
    public static final Uri CONTENT_URI = Uri.parse("content://com.normezo.watch.companion.settings");

    /**
     * Returns the value of the key, or null when it is unset or the provider is missing.
     */
    public static String get(ContentResolver cr, String key) {
        // A key is read from the first row only; any further rows are ignored.
        Cursor cursor = cr.query(Uri.withAppendedPath(CONTENT_URI, key), new String[] {"value"}, null, null, null);
        if (cursor == null) {
            Log.w(TAG, "no companion settings provider");
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Once the query returns a cursor, it is closed on every path, including an exception.
            cursor.close();
        }
    }
}
