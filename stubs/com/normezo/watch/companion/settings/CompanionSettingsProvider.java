package com.normezo.watch.companion.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the companion app's settings provider (content://com.normezo.watch.companion.settings).
 * insert(CONTENT_URI, {name, value}) stores a setting and notifies CONTENT_URI/name; a query of
 * CONTENT_URI/name gives one row with column "value", or none when the name is unset.
 */
public class CompanionSettingsProvider extends ContentProvider {
    private final ConcurrentHashMap<String, String> mValues = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
        String value = mValues.get(uri.getLastPathSegment());
        if (value != null) {
            cursor.addRow(new Object[] {value});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString("name");
        mValues.put(name, values.getAsString("value"));
        Uri row = Uri.withAppendedPath(WatchSettings.CONTENT_URI, name);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
