/*
 * Receives sensor-hub callbacks on Binder threads through three dispatcher stubs. Each one is
 * posted to a Handler bound to the looper of the thread that built the manager, so listeners run
 * on that thread. Each message kind carries its own holder: what 0 is a config-finish result keyed
 * by client id, what 1 is history data keyed by session id, and what 2 is a KLVP response keyed by
 * pair id. The handler looks up the listener for that key, invokes it, then removes it, so each
 * registration gets at most one delivery. Separately, the getters query the system service for a
 * SensorDataInfo snapshot, and SwimInfo is a Parcelable value object.
 */
package com.normezo.watch.sensor;

import android.content.Context;
import android.hardware.HealthSensorHistoryData;
import android.hardware.IConfigFinishDispatcher;
import android.hardware.IDataDispatcher;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.util.SparseArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.normezo.watch.klvp.IKlvpResponseDispatcher;
import com.normezo.watch.klvp.KlvpResponse;
import com.normezo.watch.sensorhub.SensorHubProtos;

import java.util.HashMap;

public class HmSensorHubConfigManager {
    private static final String TAG = "HmSensorHubManager";
    /**
     * Evaluated once at class load, so changing the log level later has no effect until the
     * process restarts.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    private static volatile HmSensorHubConfigManager sInstance = null;
    private static IHmSensorHubService sService = null;
    private Context mContext;
    private EventHandlerDelegate mFinishEventHandlerDelegate;

    // association between listener id and listeners
    private HashMap<String, OnConfigFinishListener> mConfigFinishIdListenerMap = new HashMap<>();
    /**
     * Keyed by the session id passed to dispatchData; an entry is removed right after its listener
     * fires or after a failed post.
     */
    private HashMap<Long, OnDataReadyListener> mDataReadyListenerMap = new HashMap<>();

    //only accept one callback and then we will unregister it. if call again, you need register one callback again
    private SparseArray<OnKlvpDataListener> mRealTimeDataListenerMap = new SparseArray<>();
    /**
     * Records for each pair id which payload the caller wants (0, 1 or 2); the what-2 handler
     * reads it to choose which listener method to call, and treats a missing entry as -1.
     */
    private SparseArray<Integer> mPairIdTypeMap = new SparseArray<>();
    /**
     * Guards mConfigFinishIdListenerMap for both lookup in the handler and removal; the other maps
     * synchronize on themselves when removing.
     */
    private final Object mConfigFinishListenerLock = new Object();


    /**
     * Returns null for an unknown client id, which the handler logs and skips.
     */
    private OnConfigFinishListener findConfigFinishListener(String clientId) {
        return mConfigFinishIdListenerMap.get(clientId);
    }

    private OnDataReadyListener findDataReadyListener(long sessionId) {
        return mDataReadyListenerMap.get(sessionId);
    }

    private OnKlvpDataListener findRealtimeCallback(int pairId) {
        return mRealTimeDataListenerMap.get(pairId);
    }

    /**
     * Lazily resolves the binder proxy by name and caches it in a static field, so later calls
     * skip the lookup; when the lookup yields nothing it throws instead of returning null, and
     * nothing is cached, so the next call tries again.
     */
    private static IHmSensorHubService getService() throws RemoteException {
        if (sService != null) {
            return sService;
        }
        sService = IHmSensorHubService.Stub.asInterface(ServiceManager.getService("hm_sensor_hub_service"));
        if (sService != null) {
            return sService;
        }
        throw new RemoteException("Can't get Service:hm_sensor_hub_service");
    }

    /**
     * Called after every what-2 response that found a listener, so a real-time listener fires at
     * most once per pair id.
     */
    private void unregisterKlvpCallback(int pairId) {
        synchronized (mRealTimeDataListenerMap) {
            if (DEBUG) {
                Log.d(TAG, "remove callback of pairid:" + pairId);
            }
            mRealTimeDataListenerMap.remove(pairId);
        }
    }

    /**
     * Carries a session id and its decoded history from the Binder thread to the handler as the
     * message object for what 1.
     */
    class DataInfo {
        public long sessionId;
        public HmSensorManager.HealthSensorHistory data;

        public DataInfo(long sessionId, HmSensorManager.HealthSensorHistory data) {
            this.sessionId = sessionId;
            this.data = data;
        }
    }

    /**
     * Message payload for what 0; clientId selects which OnConfigFinishListener receives
     * resultCode and msg.
     */
    class ConfigFinishInfo {
        public int resultCode;
        public String msg;
        public String clientId;

        public ConfigFinishInfo(int resultCode, String msg, String clientId) {
            this.resultCode = resultCode;
            this.msg = msg;
            this.clientId = clientId;
        }
    }

    /**
     * Runs on a Binder thread; it only wraps the data and posts it, so in the normal path
     * listeners never execute on the Binder thread.
     */
    private final IDataDispatcher mHealthDataDispatcher = new IDataDispatcher.Stub() {
        @Override
        public void dispatchData(long sessionId, HealthSensorHistoryData dataWrp) {
            HmSensorManager.HealthSensorHistory data = null;
            // A null wrapper still produces a message with null data, so the listener is still
            // called and removed for that session.
            if (dataWrp != null) {
                data = new HmSensorManager.HealthSensorHistory(dataWrp.id, dataWrp.data);
            }
            DataInfo dataInfo = new DataInfo(sessionId, data);
            Message msg = mFinishEventHandlerDelegate.getHandler().obtainMessage(1, dataInfo);
            // sendMessage returns false when the handler's looper has quit; the listener is then
            // invoked directly on this Binder thread with -2 in the session-id position and null
            // data, and is removed so it is not called again.
            if (!mFinishEventHandlerDelegate.getHandler().sendMessage(msg)) {
                OnDataReadyListener callback = findDataReadyListener(sessionId);
                Log.w(TAG, "callback thread has exit when dispatch mHealthData");
                if (callback != null) {
                    callback.onDataReady(-2, null);
                    unregisterDataReadyListener(sessionId);
                } else {
                    Log.w(TAG, "null listener!!");
                }
            }

        }
    };

    private final IKlvpResponseDispatcher mKlvpResponseDispatcher = new IKlvpResponseDispatcher.Stub() {

        @Override
        public void dispatchResponse(KlvpResponse response) {
            // A failed post is only logged; the real-time listener for this pair id stays
            // registered.
            Message msg = mFinishEventHandlerDelegate.getHandler().obtainMessage(2, response);
            if (!mFinishEventHandlerDelegate.getHandler().sendMessage(msg)) {
                Log.w(TAG, "send message failed when dispatch klvp response data");
            }

        }

    };

    /**
     * The sendMessage result is ignored here, so if the looper has quit the config-finish listener
     * is neither called nor removed.
     */
    private final IConfigFinishDispatcher mConfigFinishDispatcher = new IConfigFinishDispatcher.Stub() {

        @Override
        public void dispatchConfigFinish(int result, String msg, String clientId) {
            ConfigFinishInfo cfi = new ConfigFinishInfo(result, msg, clientId);
            Message m = mFinishEventHandlerDelegate.getHandler().obtainMessage(0, cfi);
            mFinishEventHandlerDelegate.getHandler().sendMessage(m);
        }
    };

    /**
     * The callback thread is fixed here: constructing the manager on a thread with a looper routes
     * all callbacks there, otherwise to the main thread.
     */
    public HmSensorHubConfigManager(Context ctx) {
        mContext = ctx;
        mFinishEventHandlerDelegate = new EventHandlerDelegate();
    }

    /*
     * callback function when config finish
     * */
    public interface OnConfigFinishListener {
        void onFinish(int result, String msg);
    }

    /*
     * callback function when data is ready
     * */
    public interface OnDataReadyListener {
        void onDataReady(long sessionId, HmSensorManager.HealthSensorHistory data);
    }

    /**
     * Only one of the two methods is called per response, chosen by the type recorded for the pair
     * id.
     */
    public interface OnKlvpDataListener {
        void onHealthDataReady(int type, float data);

        void onSportDataReady(SensorHubProtos.SportStatistics statistics);
    }

    /**
     * Owns the single Handler that turns posted messages back into listener calls on the chosen
     * looper.
     */
    private class EventHandlerDelegate {
        private final Handler mHandler;

        EventHandlerDelegate() {
            // use the current thread's looper, or the main looper
            // if the current thread has none
            Looper looper;
            if (Looper.myLooper() != null) {
                looper = Looper.myLooper();
            } else {
                looper = Looper.getMainLooper();
            }
            Log.i(TAG, "HmSensorHubManager use the thread:" + looper.getThread() + "to handle callback owner process:"
                    + android.os.Process.myPid() + " threads id:" + android.os.Process.myTid());
            if (looper != null) {
                // Dispatches by msg.what: 0 config finish, 1 history data, 2 KLVP response; other
                // values are ignored.
                mHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0: {  // finish callback
                                ConfigFinishInfo info = (ConfigFinishInfo) msg.obj;
                                String clientId = info.clientId;
                                String resultMsg = info.msg;
                                int result = info.resultCode;
                                OnConfigFinishListener listener;

                                // Only the lookup holds the lock; the listener is called outside
                                // it, so a slow listener does not block other threads waiting on
                                // the lock.
                                synchronized (mConfigFinishListenerLock) {
                                    listener = findConfigFinishListener(clientId);
                                }
                                if (listener != null) {
                                    if (DEBUG) {
                                        Log.d(TAG, "HmSensorHubConfigManager dispatching onFinish(" + result + "," + resultMsg + ") ");
                                    }
                                    listener.onFinish(result, resultMsg);
                                    if (DEBUG) {
                                        Log.d(TAG, "dispathing done, unregister callback listener~");
                                    }
                                    // Removal runs after onFinish returns, so any entry stored
                                    // under this client id during the call is removed too.
                                    unregisterConfigFinishListener(clientId);
                                } else {
                                    Log.w(TAG, "can't find listener for client:" + clientId);
                                }
                                break;
                            }
                            case 1: {  //data ready callback
                                DataInfo d = (DataInfo) msg.obj;
                                OnDataReadyListener callback = findDataReadyListener(d.sessionId);
                                if (callback != null) {
                                    if (DEBUG) {
                                        Log.d(TAG, "HmSensorHubConfigManager dispatching onDataReady(" + d.sessionId + "," + d.data + ") ");
                                    }
                                    callback.onDataReady(d.sessionId, d.data);
                                    unregisterDataReadyListener(d.sessionId);
                                } else {
                                    Log.w(TAG, "null listener!!");
                                }

                                break;
                            }
                            // KLVP response: only target 2 is decoded, as SportStatistics; any
                            // other target is logged and the listener is still removed.
                            case 2: {
                                KlvpResponse response = (KlvpResponse) msg.obj;
                                // A null response is dropped before any lookup, leaving every
                                // real-time listener registered.
                                if (response == null) {
                                    Log.w(TAG, " response is null !!!");
                                    break;
                                }
                                OnKlvpDataListener callback = findRealtimeCallback(response.pairId);
                                if (callback != null) {
                                    if (DEBUG) {
                                        Log.d(TAG, "response target:" + response.target);
                                    }
                                    switch (response.target) {
                                        case 2: {
                                            SensorHubProtos.SportStatistics statistics = null;
                                            try {
                                                // A decode failure leaves statistics null, which
                                                // skips every listener call below but still reaches
                                                // the unregister step.
                                                statistics = SensorHubProtos.SportStatistics.parseFrom(response.responseValues);
                                            } catch (InvalidProtocolBufferNanoException e) {
                                                e.printStackTrace();

                                            }
                                            // Pair ids with no recorded type fall to -1 and reach
                                            // the default branch, which only logs.
                                            Integer recordedType = mPairIdTypeMap.get(response.pairId);
                                            int type;
                                            if (recordedType != null) {
                                                type = recordedType;
                                            } else {
                                                type = -1;
                                            }
                                            if (statistics != null) {
                                                // Example: pair id 7 recorded as type 1 with an
                                                // mTodayAcm distance of 1200.5 yields
                                                // onHealthDataReady(1, 1200.5f); type 0 always
                                                // reports -1, and type 2 hands over the whole
                                                // statistics object.
                                                switch (type) {
                                                    case 0:
                                                        callback.onHealthDataReady(0, -1);
                                                        break;
                                                    case 1:
                                                        float distance = 0f;
                                                        // When today's accumulation is absent the distance
                                                        // reported is 0.
                                                        if (statistics.mTodayAcm != null) {
                                                            distance = statistics.mTodayAcm.getMDistance();
                                                        }
                                                        callback.onHealthDataReady(1, distance);
                                                        break;
                                                    case 2:
                                                        callback.onSportDataReady(statistics);
                                                        break;
                                                    default:
                                                        Log.w(TAG, "unknown type " + type + "of pairid:" + response.pairId);
                                                        break;
                                                }
                                            } else {
                                                Log.w(TAG, "probuf decode wrong of SportStatistics!!!");
                                            }
                                            break;
                                        }
                                        default:
                                            Log.e(TAG, "undefined target");
                                            break;
                                    }
                                    if (DEBUG) {
                                        Log.d(TAG, "callback called !!!!");
                                    }
                                    // Runs whatever the target or decode result, ending this pair
                                    // id's one-shot listener.
                                    unregisterKlvpCallback(response.pairId);
                                } else {
                                    // Responses with no registered listener are only logged; the
                                    // message text treats them as possible replies to config
                                    // commands.
                                    Log.d(TAG, "callback is null of pairId :" + response.pairId + "maybe it's config cmd");
                                }
                                break;
                            }
                        }
                    }
                };
            } else {
                mHandler = null;
            }
        }

        Handler getHandler() {
            return mHandler;
        }
    }

    private IBinder mCallback = new Binder();


    private void unregisterConfigFinishListener(String clientId) {
        if (DEBUG) {
            Log.d(TAG, "unregisterConfigFinishListener of client:" + clientId);
        }
        synchronized (mConfigFinishListenerLock) {
            mConfigFinishIdListenerMap.remove(clientId);
        }
    }

    private void unregisterDataReadyListener(long sessionId) {
        if (DEBUG) {
            Log.d(TAG, "unregisterDataReadyListener of session:" + sessionId);
        }
        synchronized (mDataReadyListenerMap) {
            mDataReadyListenerMap.remove(sessionId);
        }
    }

    /**
     * Returns null when the service cannot be found or the remote call fails; the exception is
     * only printed.
     */
    public SensorDataInfo getSensorDatainfo() {
        SensorDataInfo info = null;
        try {
            info = getService().getSensorDataInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    /* get floor count
     * */
    public int getFloorCount() {
        // Falls back to 0 when no snapshot is available, so callers cannot tell a failed query
        // from a real zero; the other getters below do the same.
        SensorDataInfo info = getSensorDatainfo();
        if (info != null) {
            return info.mFloorCount;
        } else {
            Log.w(TAG, "get null sensor data info");
            return 0;
        }
    }

    /* get latest heart rate
     * */
    public int getHeartRate() {
        SensorDataInfo info = getSensorDatainfo();
        if (info != null) {
            return info.mHeartRate;
        } else {
            Log.w(TAG, "get null sensor data info");
            return 0;
        }
    }

    /* get sport calories
     * */
    public float getSportCalories() {
        SensorDataInfo info = getSensorDatainfo();
        if (info != null) {
            return info.mSportCalories;
        } else {
            Log.w(TAG, "get null sensor data info");
            return 0.0f;
        }
    }

    /**
     * Fields are written and read in one fixed order; the Parcel constructor must mirror
     * writeToParcel exactly, or every later field is misread.
     */
    public static class SwimInfo implements Parcelable {
        public int mSwolfPerFixedMeters = 0;
        public int mTotalStrokes = 0;
        public int mTotalTrips = 0;
        public float mRtDistancePerStroke = 0.0f;
        public float mRtStrokeSpeed = 0.0f;
        public float mAvgStrokeSpeed = 0.0f;
        public float mMaxStrokeSpeed = 0.0f;
        public float mAvgDistancePerStroke = 0.0f;

        public int mLapStrokes = 0;
        public float mLapStrokeSpeed = 0.0f;
        public int mLapSwolf = 0;

        public SwimInfo() {
        }

        /**
         * Read order is three ints, five floats, then int, float, int, matching writeToParcel.
         */
        protected SwimInfo(Parcel in) {
            mSwolfPerFixedMeters = in.readInt();
            mTotalStrokes = in.readInt();
            mTotalTrips = in.readInt();
            mRtDistancePerStroke = in.readFloat();
            mRtStrokeSpeed = in.readFloat();
            mAvgStrokeSpeed = in.readFloat();
            mMaxStrokeSpeed = in.readFloat();
            mAvgDistancePerStroke = in.readFloat();
            mLapStrokes = in.readInt();
            mLapStrokeSpeed = in.readFloat();
            mLapSwolf = in.readInt();
        }

        /**
         * No file descriptors are written, so no content flags are set.
         */
        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mSwolfPerFixedMeters);
            dest.writeInt(mTotalStrokes);
            dest.writeInt(mTotalTrips);
            dest.writeFloat(mRtDistancePerStroke);
            dest.writeFloat(mRtStrokeSpeed);
            dest.writeFloat(mAvgStrokeSpeed);
            dest.writeFloat(mMaxStrokeSpeed);
            dest.writeFloat(mAvgDistancePerStroke);
            dest.writeInt(mLapStrokes);
            dest.writeFloat(mLapStrokeSpeed);
            dest.writeInt(mLapSwolf);
        }

        /**
         * Lets Parcel rebuild SwimInfo through the protected Parcel constructor.
         */
        public static final Creator<SwimInfo> CREATOR = new Creator<SwimInfo>() {
            public SwimInfo createFromParcel(Parcel in) {
                return new SwimInfo(in);
            }

            public SwimInfo[] newArray(int size) {
                return new SwimInfo[size];
            }
        };

        @Override
        public String toString() {
            return "SwimInfo{" +
                    "mSwolfPerFixedMeters=" + mSwolfPerFixedMeters +
                    ", mTotalStrokes=" + mTotalStrokes +
                    ", mTotalTrips=" + mTotalTrips +
                    ", mRtDistancePerStroke=" + mRtDistancePerStroke +
                    ", mRtStrokeSpeed=" + mRtStrokeSpeed +
                    ", mAvgStrokeSpeed=" + mAvgStrokeSpeed +
                    ", mMaxStrokeSpeed=" + mMaxStrokeSpeed +
                    ", mAvgDistancePerStroke=" + mAvgDistancePerStroke +
                    ", mLapStrokes=" + mLapStrokes +
                    ", mLapStrokeSpeed=" + mLapStrokeSpeed +
                    ", mLapSwolf=" + mLapSwolf +
                    '}';
        }
    }
}
