package com.normezo.watch.wearubc;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the watch's usage (UBC) service, bound through android.intent.action.UBC_SERVICE:
 * it keeps every event row it is given, in arrival order, and counts the sync requests.
 */
public class UbcService extends Service {
    private static final String TAG = "UbcService";

    /** The rows received through insert, oldest first. */
    public static final List<ContentValues> EVENTS = new ArrayList<>();
    public static int sSyncRequests;

    private final IUbcService.Stub mBinder = new IUbcService.Stub() {
        @Override
        public void insert(ContentValues contentValues) {
            synchronized (EVENTS) {
                EVENTS.add(contentValues);
            }
            Log.d(TAG, "insert " + contentValues);
        }

        @Override
        public void startSync(int i) {
            sSyncRequests++;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
