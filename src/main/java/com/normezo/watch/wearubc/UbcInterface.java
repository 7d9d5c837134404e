/*
 * Static entry point for recording usage events. initialize stores an application context, app id
 * and version, and creates a UbcDataManager and a UbcHandler on the given looper or the main
 * looper. recordPropertyEvent packs its properties into a map and posts a MsgParams to that
 * handler. The handler's recordEvent turns it into JSON whose event id combines the prefix, app id
 * and event id, Base64-encodes it and passes it to UbcDataManager, which queues it again on its
 * own handler for delivery. Every record call needs a prior initialize, or checkHandler throws.
 */
package com.normezo.watch.wearubc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UbcInterface {
    public static String EVENT_TEST1_ID1_LAUGH = "xx0001";
    public static String EVENT_TEST1_ID2_CRY = "xx0002";
    public static String EVENT_TEST1_ID3_YEAL = "xx0003";
    private static boolean DEBUG = GlobalConfig.DEBUG;
    private static Handler sHandler;
    private static Looper sLooper;
    private static Context sContext;
    private static UbcDataManager sUbcDataManager;

    /**
     * Guards the record path; sHandler is set only by an initialize call that completes.
     */
    private static void checkHandler() {
        if (sHandler == null) {
            throw new IllegalStateException("Must call initialize first!");
        }
    }

    /**
     * Carries one event from the calling thread to the handler thread; paramsToJson reads these
     * fields directly.
     */
    public static class MsgParams {
        String mAppId;
        String mAppVer;
        String mCategery;
        String mEventId;
        Map<String, String> mParams;

        public MsgParams(String eventId, String appVer, String appId, Map<String, String> params) {
            this(eventId, appVer, appId, params, null);
        }

        public MsgParams(String eventId, String appVer, String appId, Map<String, String> params, String category) {
            this.mEventId = eventId;
            this.mParams = params;
            this.mCategery = null;
            this.mAppVer = appVer;
            this.mAppId = appId;
        }
    }

    private static class UbcHandler extends Handler {
        public UbcHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            if (UbcInterface.DEBUG) {
                Log.d(UbcInterface.TAG, " handle message:" + msg);
            }
            switch (msg.what) {
                case 1:
                    UbcInterface.recordEvent((MsgParams) msg.obj);
                    return;
                case 2:
                    UbcInterface.releaseDelayed();
                    return;
                default:
                    Log.w(UbcInterface.TAG, "Unknow message :" + msg);
                    return;
            }
        }
    }

    /**
     * Delegates with a null looper, which selects the main looper. Taking the same class lock
     * again in the nested call is allowed because Java monitors are reentrant.
     */
    public static void initialize(Context context, String appId, String appVer) {
        synchronized (UbcInterface.class) {
            initialize(context, appId, appVer, null);
        }
    }

    public static void initialize(Context context, String appId, String appVer, Looper looper) {
        synchronized (UbcInterface.class) {
            if (context == null) {
                throw new IllegalArgumentException("context should not be null");
            } else if (appId == null) {
                throw new IllegalArgumentException("must have appId");
            } else if (appVer == null) {
                throw new IllegalArgumentException("must have appVer");
            } else if (sLooper != null && sContext != null && sHandler != null && sAppId != null && sAppVer != null) {
                Log.d(TAG, "already initialized~~");
            } else {
                // Prefers the application context, so a short-lived context passed in is not held
                // in a static field.
                sContext = context.getApplicationContext();
                if (sContext == null) {
                    sContext = context;
                }
                // Created before the looper is chosen, so the data manager's own handler uses the
                // calling thread's looper, or the main one, and not the looper passed in.
                sUbcDataManager = new UbcDataManager(sContext);
                if (looper != null) {
                    sLooper = looper;
                } else {
                    sLooper = Looper.getMainLooper();
                }
                if (sLooper != null) {
                    sHandler = new UbcHandler(sLooper);
                    sAppId = appId;
                    sAppVer = appVer;
                    return;
                }
                // Reached only when no looper was passed and Looper.getMainLooper returned null.
                throw new IllegalStateException("no looper prepared in this thread");
            }
        }
    }

    private static void releaseDelayed() {
    }

    private static JSONObject paramsToJson(MsgParams msgParams) {
        JSONObject jsonParams;
        if (msgParams == null) {
            Log.e(TAG, "msgParams is null");
        }
        JSONObject tempJsonObj = new JSONObject();
        try {
            // For example, prefix "watch", app id "A1" and event id "xx0001" give "watchA1xx0001".
            // "stmp" is the wall-clock time in milliseconds.
            tempJsonObj.put("eid", UbcDataManager.WATCH_EVENT_PREFIX + msgParams.mAppId + msgParams.mEventId);
            tempJsonObj.put("ver", msgParams.mAppVer);
            tempJsonObj.put("stmp", System.currentTimeMillis());
            if (msgParams.mParams != null) {
                jsonParams = new JSONObject(msgParams.mParams);
            } else {
                jsonParams = null;
            }
            // org.json removes the key when the value is null, so an event without params has no
            // "pms" entry.
            tempJsonObj.put("pms", jsonParams);
            return tempJsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void recordEvent(MsgParams msgParams) {
        if (msgParams == null) {
            Log.w(TAG, "null msg params");
            return;
        }
        // Converted on the handler thread, so the timestamp records when the message is handled,
        // not when recordPropertyEvent was called.
        JSONObject jsonEvent = paramsToJson(msgParams);
        if (DEBUG) {
            Log.d(TAG, "Json put in database:" + jsonEvent);
        }
        // Base64.DEFAULT adds line breaks; decoding with the same flag in UbcDataManager handles
        // them.
        String event = Base64.encodeToString(jsonEvent.toString().getBytes(), Base64.DEFAULT);
        sUbcDataManager.putEvent(event);
    }

    private static String sAppVer = null;
    private static String sAppId = null;
    private static String TAG = "UbcInterface";

    public static void recordPropertyEvent(String eventId, String... properties) {
        if (properties == null || properties.length == 0) {
            Log.e(TAG, "properties is null of event:" + eventId);
        }
        Log.d("UBC_TEST_TAG", "recordPropertyEvent eventId:" + UbcDataManager.WATCH_EVENT_PREFIX + sAppId + eventId);
        for (String str : properties) {
            Log.d("UBC_TEST_TAG", "properties:" + str);
        }
        // Checked after the logging above, so an uninitialized call still logs before it throws
        // IllegalStateException.
        checkHandler();
        Map<String, String> map = new HashMap<>();
        String propertyValues = "";
        // Joins the properties with "|" and no trailing separator: ("a","b","c") gives "a|b|c",
        // and a single "a" stays "a".
        for (int i = 0; i < properties.length; i++) {
            propertyValues = propertyValues + properties[i];
            if (i != properties.length - 1) {
                propertyValues = propertyValues + "|";
            }
        }
        if (DEBUG) {
            Log.d(TAG, "propertyValues:" + propertyValues);
        }
        map.put("event_property", propertyValues);
        // Each call is recorded as exactly one occurrence.
        map.put("event_count", "1");
        MsgParams msgParams = new MsgParams(eventId, sAppVer, sAppId, map);
        // Message 1 is handled by recordEvent on the looper chosen in initialize.
        sHandler.obtainMessage(1, msgParams).sendToTarget();
    }
}
