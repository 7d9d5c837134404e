/*
 * Delivers Base64 event strings to a bound remote service and holds them while that service is
 * unavailable. Public calls and the connection callbacks post messages to ServiceHandler, so
 * delivery, caching, state changes and release run in order on one looper. The state is 0
 * (disconnected), 2 (connecting, after a successful bind) or 1 (connected). While the state is not
 * 1, events go into a list, and entering state 1 replays that list through the service's insert
 * call. An event that arrives while disconnected also triggers a new bind attempt.
 */
package com.normezo.watch.wearubc;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UbcDataManager {
    private static boolean DEBUG = GlobalConfig.DEBUG;
    public static String WATCH_EVENT_PREFIX = "watch";
    private static ArrayList<ContentValues> sUbcCaches = new ArrayList<>(0);
    /**
     * Holds events waiting for a connection and connected-state inserts that failed. It is read
     * and written only in methods the handler runs.
     */
    private ArrayList<String> mCacheBeforeConnectedWithService = new ArrayList<>();
    private Context mContext;
    private IUbcService mService;
    /**
     * 0 means disconnected, 1 connected and 2 connecting, as set by handleServiceConnectState.
     */
    private int mServiceConnectionState = 0;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Set on the callback thread before message 1 is posted, so the reference is in place
            // when the handler marks the state connected.
            UbcDataManager.this.mService = IUbcService.Stub.asInterface(service);
            UbcDataManager.this.mServiceHandler.obtainMessage(1).sendToTarget();
        }

        public void onServiceDisconnected(ComponentName className) {
            // Message 2 maps to state 0, so the next event makes putEventInternal bind again.
            UbcDataManager.this.mServiceHandler.obtainMessage(2).sendToTarget();
        }
    };
    private ServiceHandler mServiceHandler;

    public UbcDataManager(Context context) {
        this.mContext = context;
        // Uses the constructing thread's looper when it has one, otherwise the main looper. Every
        // handler message, including putEvent calls from other threads, runs there.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.mServiceHandler = new ServiceHandler(looper);
        initService();
    }

    /**
     * Resolves the action to the first matching installed service and returns an explicit intent
     * naming it, since bindService needs an explicit component. Returns null when no service
     * matches.
     */
    private Intent createIntentFromAction(Context context, String action) {
        String pkgName;
        String clsName;
        Intent intent = new Intent(action);
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
        if (list == null || list.size() == 0) {
            return null;
        }
        Iterator<ResolveInfo> it = list.iterator();
        if (it.hasNext()) {
            ServiceInfo serviceInfo = it.next().serviceInfo;
            pkgName = serviceInfo.packageName;
            clsName = serviceInfo.name;
        } else {
            pkgName = null;
            clsName = null;
        }
        if (pkgName == null || clsName == null) {
            return null;
        }
        ComponentName component = new ComponentName(pkgName, clsName);
        Intent i = new Intent(intent);
        i.setComponent(component);
        return i;
    }

    private void handleServiceConnectState(int state) {
        if (DEBUG) {
            Log.d("UbcDataManager", "handleServiceConnectState " + state);
        }
        // Assigned before the switch, so during the replay below putEventInternal already sees
        // state 1. Replayed events therefore go straight to the service instead of being cached
        // again.
        this.mServiceConnectionState = state;
        switch (state) {
            case 0:
                if (DEBUG) {
                    Log.w("UbcDataManager", "testCach Service disconnected");
                    return;
                }
                return;
            case 1:
                // Replays a copy of the cached events in arrival order, so a failed replay is
                // cached again for the next connection.
                if (this.mCacheBeforeConnectedWithService.size() > 0) {
                    if (DEBUG) {
                        Log.d("UbcDataManager", "testCach Service connected put cached event first");
                    }
                    Iterator<String> it = new ArrayList<String>(this.mCacheBeforeConnectedWithService).iterator();
                    this.mCacheBeforeConnectedWithService.clear();
                    while (it.hasNext()) {
                        String event = it.next();
                        if (DEBUG) {
                            Log.d("UbcDataManager", "testCach putCatchEvent:" + event);
                        }
                        putEventInternal(event);
                    }
                    return;
                }
                return;
            case 2:
                if (DEBUG) {
                    Log.d("UbcDataManager", "testCach Service is connecting");
                    return;
                }
                return;
            default:
                Log.w("UbcDataManager", "unknow state:" + state);
                return;
        }
    }

    private void initService() {
        Intent intent = createIntentFromAction(this.mContext, "android.intent.action.UBC_SERVICE");
        if (intent == null) {
            Log.w("UbcDataManager", "init service failed, is service been uninstalled?");
            return;
        }
        // Message 5 marks the state connecting until the connection callback arrives. A refused
        // bind stays disconnected, so the next event tries again.
        if (this.mContext.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE)) {
            this.mServiceHandler.obtainMessage(5).sendToTarget();
        }
    }

    private void putEventInternal(String event) {
        // When connected, the event is inserted now and cached again if the insert fails. If the
        // binder reference is null, the event is only logged and dropped.
        if (this.mServiceConnectionState == 1) {
            if (DEBUG) {
                // Events are Base64 text built by UbcInterface; they are decoded here only for the
                // debug log.
                Log.d("UbcDataManager", "testCach putEventInternal jsonEvent:" + new String(Base64.decode(event, Base64.DEFAULT)));
            }
            IUbcService iUbcService = this.mService;
            if (iUbcService != null) {
                if (!UbcTableData.putEventItem(iUbcService, event, this.mContext.getPackageName())) {
                    Log.w("UbcDataManager", "testCatch putEvent failed :" + event);
                    this.mCacheBeforeConnectedWithService.add(event);
                } else if (DEBUG) {
                    Log.d("UbcDataManager", "testCatch event: " + event + " record success");
                }
            } else if (DEBUG) {
                Log.d("UbcDataManager", "testCach mService is null event lost:" + new String(Base64.decode(event, Base64.DEFAULT)));
            }
        } else {
            // In state 2 the event just waits in the cache. In state 0 it also starts a new bind,
            // for example after the service has disconnected.
            Log.w("UbcDataManager", "testCach putEvent " + new String(Base64.decode(event, Base64.DEFAULT)) + " in cache when service not connected");
            this.mCacheBeforeConnectedWithService.add(event);
            if (this.mServiceConnectionState == 0) {
                if (DEBUG) {
                    Log.d("UbcDataManager", "try to rebind");
                }
                initService();
            }
        }
    }

    private void releaseInternal() {
        // Unbinds only from state 1; in states 0 and 2 nothing is unbound and the state is left as
        // it is.
        if (this.mServiceConnectionState == 1) {
            this.mContext.unbindService(this.mServiceConnection);
            this.mServiceConnectionState = 0;
            if (DEBUG) {
                Log.d("UbcDataManager", "service unbind");
            }
        }
        if (DEBUG) {
            Log.d("UbcDataManager", "UbcDataManager released");
        }
    }

    /**
     * Callable from any thread. The event goes to the handler's looper as message 3 and is
     * delivered or cached there in posting order.
     */
    public void putEvent(String event) {
        this.mServiceHandler.obtainMessage(3, event).sendToTarget();
    }

    class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message codes: 1 connected, 2 disconnected, 3 put event, 4 release, 5 connecting.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UbcDataManager.this.handleServiceConnectState(1);
                    return;
                case 2:
                    UbcDataManager.this.handleServiceConnectState(0);
                    return;
                case 3:
                    UbcDataManager.this.putEventInternal((String) msg.obj);
                    return;
                case 4:
                    UbcDataManager.this.releaseInternal();
                    return;
                case 5:
                    UbcDataManager.this.handleServiceConnectState(2);
                    return;
                default:
                    Log.w("UbcDataManager", "unknow message");
                    return;
            }
        }
    }

    public static final class UbcTableData implements BaseColumns {
        public static final Uri CONTENT_URI_DATA = Uri.parse("content://com.normezo.watch.wearubc.UbcContentProvider/ubc_info");

        /**
         * Writes one row holding the event text, the caller's package name and the fixed values 3
         * and -1 for the sync columns. Returns false only when the binder call throws
         * RemoteException, which makes the caller cache the event again; any other exception
         * propagates.
         */
        public static boolean putEventItem(IUbcService service, String event, String packageName) {
            try {
                ContentValues values = new ContentValues();
                values.put("_data", event);
                values.put("_app", packageName);
                values.put("_sync_state", 3);
                values.put("_sync_prior", -1);
                service.insert(values);
                return true;
            } catch (RemoteException e) {
                Log.w("UbcTableData", "Can't set key " + event + e);
                return false;
            }
        }
    }
}
