/*
 * Runs a canvas watch face service that starts a companion clock service chosen by the subclass,
 * and supplies analog and digital engines that draw data widgets. Each engine keeps at most one
 * data provider per integer data type; a provider is created when the first listener of that type
 * registers, usually a widget. Providers pull values from sensors, broadcasts, settings and
 * SingletonWrapper, and push them through onDataUpdate to every listener of that type under a
 * shared lock. Content observers post their work onto the engine's time handler, while onDraw
 * polls the time, date, heart and calorie providers before each frame. Changes to measurement,
 * hour format, locale, weather or config restart the companion service by stopping and then
 * starting it.
 */
package com.normezo.watch.watchface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.animation.Interpolator;

import com.normezo.watch.companion.settings.WatchSettings;
import com.normezo.watch.watchface.util.SingletonWrapper;
import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.watchface.widget.AbsWatchFaceDataWidget;
import com.normezo.watch.watchface.widget.BatteryRemindDateWidget;
import com.normezo.watch.watchface.widget.DigitDateWidget;
import com.normezo.watch.watchface.widget.FatBurnDataWidget;
import com.normezo.watch.watchface.widget.HeartRateDateWidget;
import com.normezo.watch.watchface.widget.MileageDateWidget;
import com.normezo.watch.watchface.widget.TodayDistanceDateWidget;
import com.normezo.watch.watchface.widget.TodayFloorDateWidget;
import com.normezo.watch.watchface.widget.WalkDateWidget;
import com.normezo.watch.watchface.widget.WeatherDateWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base watch face service. Starts the matching SLPT clock service and provides analog and
 * digital engines that feed data providers to their widgets.
 */
public abstract class AbstractWatchFace extends CanvasWatchFaceService {
    /**
     * Update rate in milliseconds for interactive mode. We update once a second to advance the
     * second hand.
     */
    protected static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Ease-out quadratic curve f(x) = -x(x-2), with f(0)=0 and f(1)=1. At x=0.5 it gives 0.75, so
     * motion starts fast and slows near the end. The digital start-up animation uses it.
     */
    private static final Interpolator QUAD = new Interpolator() {
        @Override
        public float getInterpolation(float x) {
            return -x*(x-2);
        }
    };

    /**
     * Ease-out quartic curve 1-(x-1)^4. At x=0.5, (x-1)^4 is 0.0625, which gives 0.9375, so it
     * decelerates more sharply than QUAD. The analog start-up animation uses it; x-=1 changes only
     * the local parameter.
     */
    private static final Interpolator QUART = new Interpolator() {
        @Override
        public float getInterpolation(float x) {
            return -((x-=1)*x*x*x-1);
        }
    };

    /**
     * Forwards the vertical status bar position to Util. onUnbind calls it with -1 when the face
     * is unbound.
     */
    protected void notifyStatusBarPosition(float posY) {
        Util.notifyStatusBarPositionUpdated(this, posY);
    }

    /**
     * Engine shared by both styles. It owns the calendar, the one-second redraw timer, the
     * provider and listener registries, the widget list, and observers for measurement, hour
     * format and the at-watchface setting. It clips every frame to a circle before calling
     * onDrawWatchFace.
     */
    public abstract class BaseEngine extends CanvasWatchFaceService.Engine {

        /**
         * Holds the result of Util.getMeasurement, refreshed by mMeasurementObserver. A value of 1
         * makes convertKm turn distances into miles, and any other value leaves them in km.
         */
        private int mMeasurement;
        /**
         * 0 means 24-hour and 1 means 12-hour, matching registerTimeFormatObserverObserver. This
         * initial value holds only until onCreate reads the system setting.
         */
        private int mTimeFormat = Util.IS_OVERSEA ? 1 : 0;
        /**
         * Last value read from the at_watchface secure setting. A change starts or stops the step
         * sensor listener in onAtWatchFaceChangeInternal.
         */
        private boolean mIsAtWatchFace = false;
        /**
         * Circle of radius 160 centered at (160,160), filled once in onCreate. onDraw clips every
         * frame to it.
         */
        private Path mClip = new Path();

        /**
         * Contract for each data source. register attaches to the source and usually pushes a
         * first value, and unregister detaches. requestData() pushes the current value to all
         * listeners of its type through onDataUpdate, and requestData(listener) answers one newly
         * added listener. onDestroy does the final cleanup when the engine drops the provider.
         */
        private abstract class WatchDataProvider {
            abstract void requestData();
            abstract void requestData(WatchDataListener listener);
            abstract void register();
            abstract void unregister();
            abstract void onDestroy();
        }

        /**
         * Type 10 provider. It pushes the pair (level, scale) from ACTION_BATTERY_CHANGED
         * broadcasts, for example 45 and 100.
         */
        private class BatteryDataProvider extends WatchDataProvider {
            private int mBatteryLevel;
            private int mBatteryMax;

            private BroadcastReceiver mBatteryStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateBatteryLevel(intent);
                }
            };

            /**
             * Both extras default to 0 when absent, so a scale of 0 can reach listeners. After
             * storing the values it pushes them to all type-10 listeners.
             */
            private void updateBatteryLevel(Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    mBatteryMax = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    requestData();
                }
            }

            @Override
            void onDestroy() {
                unregister();
            }

            @Override
            void register() {
                IntentFilter batteryFilter = new IntentFilter();
                batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the
                // last one sent. The level is filled in at once instead of waiting for the next
                // battery change.
                Intent intent = mContext.registerReceiver(mBatteryStatusReceiver, batteryFilter);
                updateBatteryLevel(intent);
            }


            @Override
            void requestData() {
                // Pushes the cached values; the battery is not queried again here.
                onDataUpdate(10, mBatteryLevel, mBatteryMax);
            }

            @Override
            void requestData(WatchDataListener listener) {
                if (listener != null) {
                    listener.onDataUpdate(10, mBatteryLevel, mBatteryMax);
                }
            }

            @Override
            void unregister() {
                // Called from onDestroy. Unregistering a receiver that was never registered
                // throws, and registerDataProvider calls register right after creating this
                // provider.
                mContext.unregisterReceiver(mBatteryStatusReceiver);
            }
        }

        /**
         * Type 12 provider. It reads the floor count from SingletonWrapper each time data is
         * requested and has no observer, so values change only when requestData is called. For
         * example, that happens on the draw-time poll or when the at-watchface flag turns on.
         */
        private class FloorDataProvider extends WatchDataProvider {
            private int mFloorData = 0;

            private void updateFloorCount() {
                // Math.max clamps a negative reading such as -1 to 0.
                mFloorData = Math.max(0, SingletonWrapper.getInstance(getBaseContext()).getFloorCount());
            }

            @Override
            void onDestroy() {
            }

            @Override
            void register() {
            }

            @Override
            void requestData() {
                // Re-reads the count before each push to all type-12 listeners.
                updateFloorCount();
                onDataUpdate(12, mFloorData);
            }

            @Override
            void requestData(WatchDataListener listener) {
                if (listener != null){
                    updateFloorCount();
                    onDataUpdate(12, mFloorData);
                }
            }

            @Override
            void unregister() {
            }
        }

        /**
         * Type 5 provider. It gets the current heart value from SingletonWrapper and falls back to
         * the last stored value when the current one is zero or negative. An observer on
         * CONTENT_HEART_URI refreshes that stored fallback.
         */
        private class HeartRateDataProvider extends WatchDataProvider {
            private int mLastHeartRato = 0;
            private int mHeartRato = 0;
            /**
             * Example: a current reading of 0 with a stored value of 72 gives mHeartRato 72, while
             * a current reading of 80 is used as it is.
             */
            private void updateHeartInfo() {
                mHeartRato = SingletonWrapper.getInstance(getBaseContext()).getHeartRato();
                if (mHeartRato <= 0) {
                    mHeartRato = mLastHeartRato;
                }
            }

            /**
             * Reloads the stored fallback and pushes to all type-5 listeners. It runs once
             * directly from register and afterwards through mUpdateHeartTask on the time handler.
             */
            private void updateLastHeartInfo() {
                mLastHeartRato = SingletonWrapper.getLastHeartRato(getBaseContext());
                Log.d("HmWatchFace", "updateLastHeartInfo " + mLastHeartRato);
                requestData();
            }

            private Runnable mUpdateHeartTask = new Runnable() {
                @Override
                public void run() {
                    updateLastHeartInfo();
                }
            };

            /**
             * With a null handler, onChange arrives on a binder thread. Posting the task moves the
             * reads and listener calls onto the handler's thread. The hasCallbacks check drops a
             * change while a refresh is already queued, so a burst of changes yields one refresh.
             */
            private ContentObserver mContentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    if (!mUpdateTimeHandler.hasCallbacks(mUpdateHeartTask)) {
                        mUpdateTimeHandler.post(mUpdateHeartTask);
                    }
                }
            };

            @Override
            void onDestroy() {
                unregister();
            }

            @Override
            void register() {
                // The observer is registered before the first load, so a change that lands between
                // the two steps is still seen.
                mContext.getContentResolver().registerContentObserver(
                        SingletonWrapper.CONTENT_HEART_URI, false, mContentObserver);
                updateLastHeartInfo();
            }

            @Override
            void unregister() {
                mContext.getContentResolver().unregisterContentObserver(mContentObserver);
                // Also drops a queued refresh, so it cannot run after the observer is gone.
                mUpdateTimeHandler.removeCallbacks(mUpdateHeartTask);
            }

            @Override
            void requestData(WatchDataListener listener) {
                if (listener != null){
                    updateHeartInfo();
                    listener.onDataUpdate(5, mHeartRato);
                }
            }

            @Override
            void requestData() {
                // updateDataProviderOnDraw calls this on every frame while type-5 listeners exist,
                // so the current value is re-read per frame.
                updateHeartInfo();
                onDataUpdate(5, mHeartRato);
            }
        }

        /**
         * Type 4 provider. It reads calories from SingletonWrapper on each request and has no
         * observer or sensor, so its register and unregister do nothing. The draw-time poll pushes
         * a fresh value every frame while type-4 listeners exist.
         */
        private class CaloriesDataProvider extends WatchDataProvider {

            @Override
            void onDestroy() {}

            @Override
            void register() {}

            @Override
            void unregister() {}

            @Override
            void requestData(WatchDataListener listener) {
                if (listener != null) {
                    listener.onDataUpdate(4, SingletonWrapper.getInstance(mContext).getSportCalories());
                }
            }

            @Override
            void requestData() {
                float calories = SingletonWrapper.getInstance(mContext).getSportCalories();
                onDataUpdate(4, calories);
            }
        }

        /**
         * Type 7 provider. It pushes (seconds, minutes, hours, ampm) taken from the engine's
         * mCalendar, which onDraw sets to the current time before polling this provider.
         */
        private class TimeDataProvider extends WatchDataProvider {

            /**
             * Calendar time in millis of the last computation. When mCalendar still holds the same
             * millis, the field reads are skipped and the cached values are sent again.
             */
            private long   lastTime;
            /**
             * Placeholder time pushed only if data is requested before the first updateData.
             */
            private int    seconds = 30;
            private int    minutes = 9;
            private int    hours = 10;
            private int    ampm = -1;

            private void updateData() {
                if (lastTime != mCalendar.getTimeInMillis()) {
                    lastTime = mCalendar.getTimeInMillis();
                    seconds = mCalendar.get(Calendar.SECOND);
                    minutes = mCalendar.get(Calendar.MINUTE);

                    // Any format other than 1 is treated as 24-hour, and getHourFormat returns 0
                    // for 24-hour.
                    boolean is24H = (getHourFormat() != 1);
                    if (is24H) {
                        hours = mCalendar.get(Calendar.HOUR_OF_DAY);
                        // An ampm of -1 tells listeners that hours is on the 24-hour clock, for
                        // example 13:05 gives 13.
                        ampm = -1;
                    } else {
                        hours = mCalendar.get(Calendar.HOUR);
                        // Calendar.HOUR runs 0-11, so midnight and noon become 12. For example,
                        // 00:30 gives hours 12 with AM_PM 0, and 13:05 gives 1 with AM_PM 1.
                        hours = (hours==0)?12:hours;
                        ampm = mCalendar.get(Calendar.AM_PM);
                    }
                }
            }

            @Override
            void requestData() {
                updateData();
                // Pushes to every type-7 listener; this runs on each frame through the draw-time
                // poll.
                onDataUpdate(7, seconds, minutes, hours, ampm);
            }

            @Override
            void requestData(WatchDataListener listener) {
                if (listener != null){
                    updateData();
                    listener.onDataUpdate(7, seconds, minutes, hours, ampm);
                }
            }

            @Override
            void register() {}

            @Override
            void unregister() {}

            @Override
            void onDestroy() {}
        }

        /**
         * Type 6 provider. It pushes (year, month, day, weekday) from mCalendar, with the month
         * shifted to 1-12 and the weekday as Calendar.DAY_OF_WEEK (1 is Sunday). Its receiver also
         * restarts the companion service on the day-end wakeup.
         */
        private class DateDataProvider extends WatchDataProvider {

            private long   lastTime;
            /**
             * Placeholder date pushed only if data is requested before the first updateData.
             */
            private int    year = 2015;
            private int    month = 12;
            private int    day = 12;
            private int    week = 7;

            private DateChangeReceiver mDateReceiver=null;

            private void updateData() {
                if (lastTime != mCalendar.getTimeInMillis()) {
                    lastTime = mCalendar.getTimeInMillis();

                    int mYear = mCalendar.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based, so January (0) becomes 1 and December (11)
                    // becomes 12.
                    int mMonth = mCalendar.get(Calendar.MONTH) + 1;
                    int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

                    if ((year != mYear) || (month != mMonth) || (day != mDay)) {
                        year = mYear;
                        month = mMonth;
                        day = mDay;
                    }

                    week = mCalendar.get(Calendar.DAY_OF_WEEK);
                }
            }

            /**
             * The wakeup receiver is registered here rather than in register(), so it lives as
             * long as the provider and is removed only in onDestroy.
             */
            public DateDataProvider() {
               super();

               mDateReceiver = new DateChangeReceiver();
               IntentFilter filter = new IntentFilter();
               filter.addAction("com.normezo.watch.action.SENSOR_WAKEUP");
               getBaseContext().registerReceiver(mDateReceiver, filter);
            }

            @Override
            void requestData() {
                updateData();
                onDataUpdate(6, year, month, day, week);
            }

            @Override
            void requestData(WatchDataListener listener) {
                if (listener != null){
                    updateData();
                    listener.onDataUpdate(6, year, month, day, week);
                }
            }

            @Override
            void register() {}

            @Override
            void unregister() {}

            @Override
            void onDestroy() {
                // Unregister failures are logged and swallowed so engine teardown continues.
                if (mDateReceiver != null) {
                    try {
                        getBaseContext().unregisterReceiver(mDateReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            private class DateChangeReceiver extends BroadcastReceiver {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // SENSOR_WAKEUP broadcasts carry a source string. Only the day-end source acts
                    // here; all others are just logged.
                    String wakeupSource = intent.getStringExtra("WAKEUP_SOURCE");
                    Log.i("HmWatchFace", "receive date change action, wakup source: " + wakeupSource);

                    if ("sensorhub.reach.day.end".equals(wakeupSource)) {
                        // mSlptService is null until the service's onCreate has run. Stopping
                        // before starting makes the companion service go through a fresh create
                        // rather than only receiving another start command.
                        if (mSlptService != null) {
                            stopService(mSlptService);
                            startService(mSlptService);
                        }
                    }
                }
            }
        }

        /**
         * Type 1 provider. It pushes (steps, target) from the step counter sensor, and the target
         * comes from the health config JSON. registerDataProvider creates it without calling
         * register, so the sensor listener is attached only while the at-watchface flag is true.
         */
        private class StepDataProvider extends WatchDataProvider{

            private Sensor mStepSensor = null;
            private SensorManager mManager = null;
            private SensorEventListener mListener = null;
            private DateChangeReceiver mDateReceiver = null;
            private int mCurStepCount = 0;
            /**
             * Default target. It is used when the config is absent or lacks step_target;
             * unparseable JSON leaves the target unchanged.
             */
            private int mTotalStepTarget = 8000;
            private final static String KEY_STEPTARGET = "step_target";

            public StepDataProvider() {

               super();

                mManager = (SensorManager) (getBaseContext().getSystemService(SENSOR_SERVICE));
                // getDefaultSensor returns null on a device without a step counter. In that case
                // register only logs and no counts arrive.
                mStepSensor = mManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

                mListener = new SensorEventListener() {

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        float[] values = event.values;
                        if (values == null || values.length < 1) {
                            return;
                        }
                        // The sensor reports a float, and casting truncates it, so 1234.0 becomes
                        // 1234.
                        int count = (int) values[0];

                        // Negative counts are ignored, and the previous count stays in place.
                        if (count < 0 ) {
                            Log.i("HmWatchFace", "count is below zero");
                            return;
                        }

                        mCurStepCount = count;

                        // No handler is passed to registerListener, so events arrive on the main
                        // looper. Each event pushes straight to all type-1 listeners.
                        onDataUpdate(1, mCurStepCount, mTotalStepTarget);
                    }

                };

                mDateReceiver = new DateChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.normezo.watch.action.SENSOR_WAKEUP");
                getBaseContext().registerReceiver(mDateReceiver, filter);
            }


            /**
             * Example: the config {"step_target":10000} sets the target to 10000. A config without
             * that key sets it to 8000 through optInt's default. Invalid JSON is logged and keeps
             * the earlier target.
             */
            private void updateTotalStepCount() {
                String configStr = WatchSettings.get(getBaseContext().getContentResolver(), "normezo.watch.health.config");

                if (configStr != null) {
                    try {

                        JSONObject configObj = new JSONObject(configStr);
                        mTotalStepTarget = configObj.optInt(KEY_STEPTARGET, 8000);
                    } catch(JSONException stepConfigEx) {
                        stepConfigEx.printStackTrace();
                    }
                }
            }

            @Override
            void onDestroy() {
                // Detaches the sensor listener first, then the day-end receiver; a failure on the
                // second step is logged and swallowed.
                unregister();
                if (mDateReceiver != null) {
                    try {
                        getBaseContext().unregisterReceiver(mDateReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            void requestData() {
                // Uses the cached count and does not query the sensor.
                onDataUpdate(1, mCurStepCount, mTotalStepTarget);
            }

            @Override
            void requestData(WatchDataListener listener) {
                // The type check makes it ignore a listener registered for another type.
                if ((listener != null) && (listener.getDataType() == 1)) {
                     listener.onDataUpdate(1, mCurStepCount, mTotalStepTarget);
                }
            }

            @Override
            void register() {
                // The target is reloaded on every register, so each switch of the at-watchface
                // flag to true picks up config changes.
                if(mManager != null && mListener != null && mStepSensor != null) {
                    updateTotalStepCount();
                    // SENSOR_DELAY_FASTEST requests the highest event rate, and every event
                    // triggers a push to all type-1 listeners.
                    mManager.registerListener(mListener, mStepSensor, SensorManager.SENSOR_DELAY_FASTEST);
                } else {
                    Log.i("HmWatchFace", "registerStepListener error, " + mManager +
                            ", " + mListener + ", " + mStepSensor);
                }
            }

            @Override
            void unregister() {
                // Unregistering a listener that is not registered has no effect, so this works
                // even when the sensor was never attached.
                if (mManager != null && mListener != null) {
                    mManager.unregisterListener(mListener);
                } else {
                    Log.i("HmWatchFace", "unRegisterStepListener error, " + mManager + ", " + mListener);
                }
            }

            private class DateChangeReceiver extends BroadcastReceiver {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String wakeupSource = intent.getStringExtra("WAKEUP_SOURCE");
                    Log.i("HmWatchFace", "receive date change action, wakup source: " + wakeupSource);
                    // At the day-end wakeup the stored count drops to 0 and is pushed to
                    // listeners. postInvalidate can be called from any thread to request a redraw.
                    if ("sensorhub.reach.day.end".equals(wakeupSource)) {
                        mCurStepCount = 0;
                        onDataUpdate(1, mCurStepCount, mTotalStepTarget);
                        BaseEngine.this.postInvalidate();
                    }
                }
            }
        }


        /**
         * Type 3 provider. It reads the total distance from SingletonWrapper, passes it through
         * convertKm and caches it. It pushes on register and whenever the sport_total_distance
         * secure setting changes.
         */
        private class TotalDistanceDataProvider extends WatchDataProvider {
            private double distance;

            private Runnable mUpdateTotalDistanceTask = new Runnable() {
                @Override
                public void run() {
                    Log.d("HmWatchFace", "TotalDistanceDataProvider onChange.");
                    updateSportTotalDistance();
                }
            };

            /**
             * removeCallbacks before post collapses a burst of changes into a single refresh on
             * the handler thread. Unlike the heart observer, it replaces the queued task instead
             * of skipping the new one.
             */
            private ContentObserver mTotalDistanceObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    mUpdateTimeHandler.removeCallbacks(mUpdateTotalDistanceTask);
                    mUpdateTimeHandler.post(mUpdateTotalDistanceTask);
                }
            };

            private void updateSportTotalDistance() {
                // Conversion uses mMeasurement at read time. For that reason, the measurement
                // observer re-registers this provider to recompute the cached value in the new
                // unit.
                distance = convertKm(SingletonWrapper.getInstance(mContext).getTotalDistance());
                onDataUpdate(3, distance);
            }

            @Override
            void onDestroy() {
                unregister();
            }

            @Override
            void register() {
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("sport_total_distance"),
                        false, mTotalDistanceObserver);
                updateSportTotalDistance();
            }

            @Override
            void requestData(WatchDataListener listener) {
                // A listener of another type is ignored.
                if ((listener != null) && (listener.getDataType() == 3)) {
                    listener.onDataUpdate(3, distance);
                }
            }

            @Override
            void requestData() {
                // Pushes the cached distance without re-reading it.
                onDataUpdate(3, distance);
            }

            @Override
            void unregister() {
                mContext.getContentResolver().unregisterContentObserver(mTotalDistanceObserver);
                mUpdateTimeHandler.removeCallbacks(mUpdateTotalDistanceTask);
            }
        }

        /**
         * Type 2 provider, built like the total distance provider but for the sport_today_distance
         * setting. Entering the watch face also re-pushes its cached value.
         */
        private class TodayDistanceDataProvider extends WatchDataProvider {
            private double distance;

            private Runnable mUpdateTodayDistanceTask = new Runnable() {
                @Override
                public void run() {
                    Log.d("HmWatchFace", "TodayDistanceDataProvider onChange.");
                    updateSportTodayDistance();
                }
            };

            /**
             * Same coalescing as the total distance observer: only the last queued refresh of a
             * burst runs.
             */
            private ContentObserver mTodayDistanceObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    mUpdateTimeHandler.removeCallbacks(mUpdateTodayDistanceTask);
                    mUpdateTimeHandler.post(mUpdateTodayDistanceTask);
                }
            };

            private void updateSportTodayDistance() {
                // Example: a reading of 5.0 km with mMeasurement 1 is converted by
                // Util.convertKmToMi before being cached and pushed. With any other measurement it
                // stays 5.0.
                distance = convertKm(SingletonWrapper.getInstance(mContext).getTodayDistance());
                onDataUpdate(2, distance);
            }

            @Override
            void onDestroy() {
                unregister();
            }

            @Override
            void register() {
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("sport_today_distance"),
                        false, mTodayDistanceObserver);
                updateSportTodayDistance();
            }

            @Override
            void requestData(WatchDataListener listener) {
                if ((listener != null) && (listener.getDataType() == 2)) {
                    listener.onDataUpdate(2, distance);
                }
            }

            @Override
            void requestData() {
                onDataUpdate(2, distance);
            }

            @Override
            void unregister() {
                mContext.getContentResolver().unregisterContentObserver(mTodayDistanceObserver);
                mUpdateTimeHandler.removeCallbacks(mUpdateTodayDistanceTask);
            }
        }

        /**
         * Type 8 provider. It pushes (unit, temperature text, weather code) parsed from the
         * WeatherCheckedSummary system setting. A push happens only when one of the three values
         * changed, but every observed change also restarts the companion service.
         */
        private class WeatherDataProvider extends WatchDataProvider {
            private String tempFlag; // F or C;
            private String tempString; // eg: 32
            /**
             * Stays -1 until the first successful parse, and the two strings stay null until then,
             * so requestData can push nulls.
             */
            private int weatherType = -1;

            private Runnable mUpdateWeatherTask = new Runnable() {
                @Override
                public void run() {
                    Log.d("HmWatchFace", "WeatherDataProvider onChange.");
                    updateWeatherData();

                    // The restart runs after every observed change, even when updateWeatherData
                    // found nothing new.
                    if (mSlptService != null) {
                        stopService(mSlptService);
                        startService(mSlptService);
                    }
                }
            };

            private ContentObserver mWeatherDataObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    mUpdateTimeHandler.removeCallbacks(mUpdateWeatherTask);
                    mUpdateTimeHandler.post(mUpdateWeatherTask);
                }
            };

            private void updateWeatherData() {
                // getString and getInt throw JSONException for a missing key. The catch then keeps
                // the previous values and pushes nothing.
                String weatherStr = Settings.System.getString(getContentResolver(), "WeatherCheckedSummary");
                if (weatherStr != null) {
                    try {

                        JSONObject weatherInfo = new JSONObject(weatherStr);
                        String tempUnit = weatherInfo.getString("tempUnit");
                        String temp = weatherInfo.getString("temp");
                        int weatherCodeFrom = weatherInfo.getInt("weatherCodeFrom");
                        // tempFlag starts null and equals(null) is false, so the first successful
                        // parse always pushes. Later parses push only on a difference.
                        if(!tempUnit.equals(tempFlag) || !temp.equals(tempString) || (weatherCodeFrom != weatherType)) {
                            Log.d("HmWatchFace", "  handle weather change.");
                            tempFlag = tempUnit;
                            tempString = temp;
                            weatherType = weatherCodeFrom;

                            onDataUpdate(8, tempUnit, temp, weatherCodeFrom);
                        }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
            }

            @Override
            void onDestroy() {
                unregister();
            }

            @Override
            void register() {
                mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("WeatherCheckedSummary"),
                        false, mWeatherDataObserver);
                // Initial read. If the setting is absent, nothing is pushed until the observer
                // fires.
                updateWeatherData();
            }

            @Override
            void requestData(WatchDataListener listener) {
                if ((listener != null) && (listener.getDataType() == 8)) {
                    listener.onDataUpdate(8, tempFlag,tempString, weatherType);
                }
            }

            @Override
            void requestData() {
                // Can push null strings and -1 if called before any weather data was parsed.
                onDataUpdate(8, tempFlag, tempString, weatherType);
            }

            @Override
            void unregister() {
                mContext.getContentResolver().unregisterContentObserver(mWeatherDataObserver);
                mUpdateTimeHandler.removeCallbacks(mUpdateWeatherTask);
            }
        }

        /**
         * Shared by onDraw, the time and date providers, and onDrawWatchFace. onDraw sets it to
         * the current time at the start of each frame.
         */
        Calendar mCalendar;
        /**
         * Registered only while the face is visible. It moves the calendar to the new default zone
         * and redraws.
         */
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCalendar.setTimeZone(TimeZone.getDefault());
                invalidate();
            }
        };

        /**
         * True while the interruption filter is NONE; subclasses can read it while drawing.
         */
        boolean mMute;

        /**
         * Taken from PROPERTY_LOW_BIT_AMBIENT in onPropertiesChanged.
         */
        boolean mLowBitAmbient;

        /**
         * Guards registerReceiver and unregisterReceiver so each runs once per visibility change.
         */
        boolean mRegisteredTimeZoneReceiver = false;

        /**
         * Handler to update the time periodically in interactive mode.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Only message 0 is handled. Each run redraws and, while shouldTimerBeRunning
                // holds, schedules the next run and then calls onTimeUpdate. The observers also
                // post their tasks to this handler, which ties their work to the thread that
                // created the engine.
                switch (message.what) {
                    case 0:
                        if (Log.isLoggable("HmWatchFace", Log.VERBOSE)) {
                            Log.v("HmWatchFace", "updating time");
                        }
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Aligns the next tick to the next whole second. For example, with
                            // currentTimeMillis ending in 345 ms the delay is 1000 - 345 = 655 ms.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(0, delayMs);
                            onTimeUpdate();
                        }
                        break;
                }
            }
        };

        public BaseEngine(){
            super();
        }


        /**
         * Hook called once per interactive tick, after the next tick is scheduled. DigitalEngine
         * uses it to toggle its blink flag.
         */
        protected void onTimeUpdate() {}

        /**
         * Handle updating the time periodically in interactive mode.
         */
        private void updateTimer() {
            if (Log.isLoggable("HmWatchFace", Log.DEBUG)) {
                Log.d("HmWatchFace", "updateTimer");
            }
            // Clearing pending messages first keeps at most one tick chain alive, so repeated
            // calls from visibility and ambient changes cannot double the rate.
            mUpdateTimeHandler.removeMessages(0);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(0);
            }
        }

        /**
         * Guards mDataListenersMap. mDataProvider is read and changed without it.
         */
        private Object mLock = new Object();
        /**
         * Listeners per data type, in registration order. A key exists once any listener of that
         * type has registered, and it is removed only by destroyWatchDataListeners.
         */
        private SparseArray<LinkedList<WatchDataListener>> mDataListenersMap = new SparseArray<LinkedList<WatchDataListener>>();
        /**
         * Holds at most one provider per type. registerDataProvider creates them and
         * unregisterDataProvider removes them.
         */
        private SparseArray<WatchDataProvider> mDataProvider = new SparseArray<WatchDataProvider>();


        /**
         * Creates a provider only when none exists for the type, so several widgets of one type
         * share one provider. Every type created here except 1 and 4 gets register called at once;
         * the step provider waits for the at-watchface flag. Unknown types create nothing.
         */
        private void registerDataProvider(int type) {
            Log.d("HmWatchFace", "registerDataProvider " + type);
            WatchDataProvider provider = mDataProvider.get(type);
            if (provider == null) {
                switch (type) {
                    case 7:
                        TimeDataProvider timeProvider = new TimeDataProvider();
                        mDataProvider.put(7, timeProvider);
                        timeProvider.register();
                        break;

                    case 6:
                        DateDataProvider dateProvider = new DateDataProvider();
                        mDataProvider.put(6, dateProvider);
                        dateProvider.register();
                        break;

                    case 1:
                        StepDataProvider stepProvider = new StepDataProvider();
                        mDataProvider.put(1, stepProvider);
                        break;

                    case 5:
                        HeartRateDataProvider heartRateProvider = new HeartRateDataProvider();
                        mDataProvider.put(5, heartRateProvider);
                        heartRateProvider.register();
                        break;

                    case 10:
                        BatteryDataProvider batteryProvider = new BatteryDataProvider();
                        mDataProvider.put(10, batteryProvider);
                        batteryProvider.register();
                        break;

                    case 4:
                        CaloriesDataProvider caloriesProvider = new CaloriesDataProvider();
                        mDataProvider.put(4, caloriesProvider);
                        break;

                    case 2:
                        TodayDistanceDataProvider todayDistanceProvider = new TodayDistanceDataProvider();
                        mDataProvider.put(2, todayDistanceProvider);
                        todayDistanceProvider.register();
                        break;

                    case 3:
                        TotalDistanceDataProvider totalDistanceProvider = new TotalDistanceDataProvider();
                        mDataProvider.put(3, totalDistanceProvider);
                        totalDistanceProvider.register();
                        break;

                    case 8:
                        WeatherDataProvider weatherProvider = new WeatherDataProvider();
                        mDataProvider.put(8, weatherProvider);
                        weatherProvider.register();
                        break;
                    case 12:
                        FloorDataProvider floorProvider = new FloorDataProvider();
                        mDataProvider.put(12, floorProvider);
                        floorProvider.register();
                        break;
                }
            }
        }

        private WatchDataProvider getWatchDataProvider(int type) {
            return mDataProvider.get(type);
        }

        private void unregisterDataProvider(int type) {
            Log.d("HmWatchFace", "unregisterDataProvider " + type);
            WatchDataProvider provider = mDataProvider.get(type);
            if (provider != null) {
                // onDestroy runs before removal, so the provider detaches from its receivers,
                // observers or sensor first.
                provider.onDestroy();
                mDataProvider.remove(type);
            }
        }

        /**
         * True when a listener of the type has registered. The draw-time poll uses it to skip
         * types no widget shows.
         */
        private boolean containsDataListener(int type) {
            boolean ret = false;
            synchronized (mLock) {
                ret = mDataListenersMap.indexOfKey(type) >= 0;
            }
            return ret;
        }

        /**
         * Fan-out point for all providers. The lock is held during the callbacks, so registration
         * from another thread waits until every listener has run. The payload depends on type: 7
         * sends seconds, minutes, hours, ampm; 6 sends year, month, day, weekday; 1 sends steps
         * and target; 10 sends level and scale; 8 sends unit, temperature and code.
         */
        private void onDataUpdate(int type, Object ...data) {
            synchronized (mLock) {
                LinkedList<WatchDataListener> list = mDataListenersMap.get(type);
                if (list != null) {
                    for (WatchDataListener l : list) {
                        l.onDataUpdate(type, data);
                    }
                }
            }
        }

        /**
         * Returns whether the Runnable should be running. That only happens in interactive mode and
         * when the watch face is visible (that is, when onVisibilityChanged(true) is called).
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            if (Log.isLoggable("HmWatchFace", Log.DEBUG)) {
                Log.d("HmWatchFace", "onCreate");
            }
            super.onCreate(holder);

           // Uses short peek cards and an interruptive background, and hides the system time
           // because the face draws its own.
           setWatchFaceStyle(new WatchFaceStyle.Builder(AbstractWatchFace.this)
                   .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                   .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                   .setShowSystemUiTime(false)
                   .build());

            // Must exist before onPrepareResources. Widgets added there register as listeners, and
            // the first time or date push reads this calendar.
            mCalendar = Calendar.getInstance();
            mClip.addCircle(160, 160, 160, Path.Direction.CCW);
            // Measurement and hour format are read before onPrepareResources, so providers created
            // there convert and format with the current settings.
            registerMeasurementObserverObserver();
            registerTimeFormatObserverObserver();
            onPrepareResources(getResources());
            // Registered last because its first read can start the step provider, which exists
            // only if a type-1 widget was added in onPrepareResources.
            registermAtWatchFaceObserverObserver();
        }

        @Override
        public void onDestroy() {
            // Stops the tick chain first so no redraw is scheduled during teardown.
            // destroyWatchDataListeners then destroys each provider that has listeners.
            mUpdateTimeHandler.removeMessages(0);
            unRegistermAtWatchFaceObserverObserver();
            unRegisterMeasurementObserverObserver();
            unRegisterTimeFormatObserverObserver();
            destroyWatchDataListeners();
            super.onDestroy();
        }

        /**
         * Called once from onCreate with the service resources. Widgets added here get their
         * providers and first values before the at-watchface flag is first read.
         */
        protected abstract void onPrepareResources(Resources resources);

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Defaults to false when the property is absent.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
	    if (Log.isLoggable("HmWatchFace", Log.DEBUG)) {
            	Log.d("HmWatchFace", "onPropertiesChanged: low-bit ambient = " + mLowBitAmbient);
	    }
        }

        @Override
        public void onTimeTick() {
        	if (Log.isLoggable("HmWatchFace", Log.DEBUG)) {
                 Log.d("HmWatchFace", "onTimeTick: ambient = " + isInAmbientMode());
        	}
            // In ambient mode the per-second handler is stopped, so this callback is what keeps
            // the face updating.
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
	    if (Log.isLoggable("HmWatchFace", Log.DEBUG)) {
            	Log.d("HmWatchFace", "onAmbientModeChanged: " + inAmbientMode);
	    }

            if (mLowBitAmbient && !inAmbientMode) {}
            invalidate();
            // Entering ambient stops the one-second tick chain, and leaving ambient starts it
            // again.
            updateTimer();
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            // Only INTERRUPTION_FILTER_NONE counts as mute. The face is redrawn only when the
            // value actually flips.
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

            if (mMute != inMuteMode) {
                mMute = inMuteMode;
                invalidate();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (Log.isLoggable("HmWatchFace", Log.DEBUG)) {
                Log.d("HmWatchFace", "onVisibilityChanged: " + visible);
            }

            if (visible) {
                // The time zone receiver is attached only while the face is visible.
                registerReceiver();
                // Update time zone in case it changed while we weren't visible.
                mCalendar.setTimeZone(TimeZone.getDefault());
            } else {
                unregisterReceiver();
            }

            // Starts or stops the one-second ticks to match the new visibility.
            updateTimer();
        }

        /**
         * Hook called from updateAtWatchFaceValue just before the step provider is started or
         * stopped.
         */
        protected void onAtWatchFaceChange(boolean atWatchface) {
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Sets the current time for this frame. The time and date providers read it, and
            // onDrawWatchFace receives it.
            mCalendar.setTimeInMillis(System.currentTimeMillis());

            // Both radius arguments get the full bounds width, and the center is half of it. For
            // example, a bounds width of 320 passes 320, 320, 160 and 160.
            int biggerRadius = bounds.width();
            int smallRadius = biggerRadius;

            // Polled before drawing so widgets paint this frame's values.
            updateDataProviderOnDraw();
            // The save and restore pair limits the circular clip to this frame's drawing.
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipPath(mClip);
            onDrawWatchFace(canvas, biggerRadius, smallRadius, biggerRadius/2f, biggerRadius/2f, mCalendar);
            canvas.restore();

        }

        /**
         * Polls only these four types each frame; the other providers push on their own events. A
         * provider is asked only when a listener of its type has registered.
         */
        private void updateDataProviderOnDraw() {
            if (containsDataListener(7)) {
                WatchDataProvider provider = getWatchDataProvider(7);
                if (provider != null) {
                    provider.requestData();
                }
            }
            if (containsDataListener(6)) {
                WatchDataProvider provider = getWatchDataProvider(6);
                if (provider != null) {
                    provider.requestData();
                }
            }
            if (containsDataListener(5)) {
                WatchDataProvider provider = getWatchDataProvider(5);
                if (provider != null) {
                    provider.requestData();
                }
            }
            if (containsDataListener(4)) {
                WatchDataProvider provider = getWatchDataProvider(4);
                if (provider != null) {
                    provider.requestData();
                }
            }
        }

        private ArrayList<AbsWatchFaceDataWidget> mWidgets = new ArrayList<>();

        /**
         * A null widget throws. A widget already in the list (by equals) is ignored so it is not
         * registered twice. Adding it also registers it as a data listener, which creates its
         * provider and delivers a first value.
         */
        protected void addWidget(AbsWatchFaceDataWidget widget) {
            if (widget != null) {
                if (!mWidgets.contains(widget)) {
                    mWidgets.add(widget);
                    registerWatchDataListener(widget);
                }
            } else {
                throw new IllegalArgumentException("Cannot add a null widget to a WatchFace");
            }
        }

        /**
         * Maps a config entry to a widget class by data type, passing the position and model. It
         * returns null for types without a widget here, such as 7. Callers need a null check
         * before addWidget, which throws on null.
         */
        protected AbsWatchFaceDataWidget getDataWidget(Resources res, WatchFaceConfigTemplate.DataWidgetConfig config) {
            int dataType = config.getDataType();
            int pivotX = config.getX();
            int pivotY = config.getY();
            int config_value = config.getModel();

            switch (dataType) {
                case 10:
                    return new BatteryRemindDateWidget(res, pivotX, pivotY, config_value);

                case 8:
                    return new WeatherDateWidget(res, pivotX, pivotY, config_value);

                case 1:
                    return new WalkDateWidget(res, pivotX, pivotY, config_value);

                case 5:
                    return new HeartRateDateWidget(res, pivotX, pivotY, config_value);

                case 6:
                    return new DigitDateWidget(res, pivotX, pivotY, config_value);

                case 4:
                    return new FatBurnDataWidget(res, pivotX, pivotY, config_value);

                case 2:
                    return new TodayDistanceDateWidget(res, pivotX, pivotY, config_value);

                case 3:
                    return new MileageDateWidget(res, pivotX, pivotY, config_value);

                case 12:
                    return new TodayFloorDateWidget(res, pivotX, pivotY, config_value);

                default:
                    break;
            }

            return null;
        }

        protected final void onDrawWidgets(Canvas canvas) {
            // Widgets draw in the order they were added, so later ones paint on top.
            for (AbsWatchFaceDataWidget i : mWidgets) {
                if (i != null) {
                    // Moves the origin to the widget's position and back again. Each widget draws
                    // in its own coordinates, and the next one starts from the original origin.
                    canvas.translate(i.getX(), i.getY());
                    i.onDraw(canvas);
                    canvas.translate(-i.getX(), -i.getY());
                }
            }
        }

        /**
         * By default it draws only the widgets; the analog and digital engines override it.
         */
        protected void onDrawWatchFace(Canvas canvas, float biggerRadius, float smallRadius, float x, float y, Calendar calendar) {
            onDrawWidgets(canvas);
        }

        /**
         * Called when hour format changed
         * */
        protected void onHourFormatChanged(int newHourFormat) {}

        /**
         * Called when measurement changed
         * */
        protected void onMeasurementChanged(int newMeasurement) {}

        /**
         * Ignores null listeners and types SingletonWrapper does not support. Otherwise it makes
         * sure the provider exists, appends the listener and asks for an immediate value. The
         * provider is created first, so its register-time pushes reach only earlier listeners; the
         * final request covers the new one.
         */
        protected void registerWatchDataListener(WatchDataListener listener) {
            if (listener != null) {
                int type = listener.getDataType();
                if (SingletonWrapper.isSupportDataType(type)) {
                    registerDataProvider(type);
                    synchronized (mLock) {
                        LinkedList<WatchDataListener> list = mDataListenersMap.get(type);
                        if (list == null) {
                            list = new LinkedList<WatchDataListener>();
                            mDataListenersMap.put(type, list);
                        }
                        list.addLast(listener);
                    }

                    requestWatchData(listener);
                }
            }
        }

        private void requestWatchData (WatchDataListener listener) {
            if (listener != null) {
                // The step, distance and weather providers also ignore a listener whose type
                // differs from their own.
                WatchDataProvider provider = getWatchDataProvider(listener.getDataType());
                if (provider != null) {
                    provider.requestData(listener);
                }

            }
        }

        /**
         * Destroy all WatchDataListeners
         */
        private void destroyWatchDataListeners() {
            // Destroys one provider per listener type and empties the map. Each registered
            // provider has a key here, because providers are created only from
            // registerWatchDataListener.
            synchronized (mLock) {
                if (mDataListenersMap.size() > 0) {
                    for (int i = 0; i < mDataListenersMap.size(); i++) {
                        unregisterDataProvider(mDataListenersMap.keyAt(i));
                    }
                    mDataListenersMap.clear();
                }
            }
        }


        /////////////////////////////////////////////////
        //// Measurement K or M(mile)                 //
        ////////////////////////////////////////////////
        /**
         * Get hour format
         */
        protected final int getHourFormat() {
            // Returns 0 for 24-hour and 1 for 12-hour.
            return mTimeFormat;
        }

        protected final int getMeasurement() {
            // A value of 1 means distances are shown in miles.
            return mMeasurement;
        }

        private void unRegisterTimeFormatObserverObserver() {
            getContentResolver().unregisterContentObserver(mTimeFormatObserver);
        }

        private void unRegisterMeasurementObserverObserver() {
            getContentResolver().unregisterContentObserver(mMeasurementObserver);
        }

        private double convertKm(double km) {
            double ret = km;
            // Example: with mMeasurement 1, a value of 10.0 goes through Util.convertKmToMi. Any
            // other value returns the km figure unchanged.
            switch (mMeasurement) {
                case 1:
                    ret = Util.convertKmToMi(km);
                    break;
            }
            return ret;
        }


        private void registerMeasurementObserverObserver() {
            // The value is read before observing starts. The observer later acts only on
            // differences from it.
            mMeasurement = Util.getMeasurement(mContext);
            getContentResolver().registerContentObserver(Settings.Secure.getUriFor("measurement"),
                    false, mMeasurementObserver);
        }

        private void registerTimeFormatObserverObserver() {
            // is24HourFormat returning true maps to 0.
            mTimeFormat = DateFormat.is24HourFormat(mContext)? 0 : 1;
            Log.d("HmWatchFace", "registerTimeFormatObserverObserver TimeFormat = " + mTimeFormat);
            getContentResolver().registerContentObserver(Settings.System.getUriFor("time_12_24"),
                    false, mTimeFormatObserver);
        }

        /**
         * Runs updateAtWatchFaceValue directly from the observer callback, without posting to the
         * time handler.
         */
        private ContentObserver mAtWatchFaceObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                updateAtWatchFaceValue();
            }
        };

        private void updateAtWatchFaceValue() {
            boolean atWatchface = mIsAtWatchFace;
            try {
                // The setting is stored as a float. A value such as 1.0 casts to 1 and counts as
                // being at the watch face; any other value counts as not.
                atWatchface = (int) Settings.Secure.getFloat(getContentResolver(), "prop.launcher.at_watchface") == 1;
            } catch (Settings.SettingNotFoundException e) {
                // keep the previous value
            }
            // The hooks fire only on an actual change. The field starts false, so the first read
            // in onCreate fires them if the setting is already 1.
            if (atWatchface != mIsAtWatchFace) {
                mIsAtWatchFace = atWatchface;
                onAtWatchFaceChange(mIsAtWatchFace);
                onAtWatchFaceChangeInternal(mIsAtWatchFace);
            }
        }

        private void onAtWatchFaceChangeInternal(boolean atWatchface) {
            // Entering the face attaches the step sensor listener and re-pushes the today distance
            // and floor values. Leaving detaches only the step listener.
            if (atWatchface) {
                WatchDataProvider provider = getWatchDataProvider(1);
                if (provider != null) {
                    provider.register();
                }

                // The today distance provider pushes its cached value; it is not re-read here.
                provider = getWatchDataProvider(2);
                if (provider != null) {
                    provider.requestData();
                }
                // The floor provider re-reads its count before pushing.
                provider = getWatchDataProvider(12);
                if (provider != null) {
                    provider.requestData();
                }

             } else {
                WatchDataProvider provider = getWatchDataProvider(1);
                if (provider != null) {
                    provider.unregister();
                }
            }
        }


        // Changes arrive on the engine's thread, where the providers and widgets are used.
        private ContentObserver mMeasurementObserver = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                int newMeasurement = Util.getMeasurement(mContext);
                // Acts only on a real change. Providers whose values depend on the unit are
                // re-registered, and unregister then register re-reads and converts the distance
                // through convertKm before pushing it. The companion service is also restarted.
                if (newMeasurement != mMeasurement) {
                    Log.d("HmWatchFace", "Measurement changed " + newMeasurement);
                    mMeasurement = newMeasurement;
                    onMeasurementChanged(mMeasurement);
                    // request data again

                    WatchDataProvider provider = getWatchDataProvider(2);
                    if (provider != null) {
                        provider.unregister();
                        provider.register();
                    }

                    provider = getWatchDataProvider(3);
                    if (provider != null) {
                        provider.unregister();
                        provider.register();
                    }
                    provider = getWatchDataProvider(7);
                    if (provider != null) {
                        provider.unregister();
                        provider.register();
                    }
                    if (mSlptService != null) {
                        stopService(mSlptService);
                        startService(mSlptService);
                    }
                }
            }
        };

        private ContentObserver mTimeFormatObserver = new ContentObserver(null) {

            @Override
            public void onChange(boolean selfChange) {
                // Same scheme as the measurement observer but with a null handler. It updates
                // mTimeFormat, which TimeDataProvider and DigitalEngine read on the next frame,
                // and restarts the companion service.
                int newTimeFormat = DateFormat.is24HourFormat(mContext) ? 0 : 1;
                // Acts only when the value differs, because onChange can fire without a change.
                if (newTimeFormat != mTimeFormat) {
                    Log.d("HmWatchFace", "TimeFormat changed " + newTimeFormat);
                    mTimeFormat = newTimeFormat;
                    onHourFormatChanged(mTimeFormat);
                    if (mSlptService != null) {
                        stopService(mSlptService);
                        startService(mSlptService);
                    }
                }
            }
        };


        private void registermAtWatchFaceObserverObserver() {
            // The observer is registered before the first read so a change just after it is not
            // lost. That read may call onAtWatchFaceChange.
            getContentResolver().registerContentObserver(Settings.Secure.getUriFor("prop.launcher.at_watchface"),
                    false, mAtWatchFaceObserver);
            updateAtWatchFaceValue();
        }

        private void unRegistermAtWatchFaceObserverObserver() {
            getContentResolver().unregisterContentObserver(mAtWatchFaceObserver);
        }

        private void registerReceiver() {
            // The flag prevents a double registration. Unregistering a receiver that is not
            // registered would throw IllegalArgumentException.
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            AbstractWatchFace.this.registerReceiver(mTimeZoneReceiver, filter);
        }

        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            AbstractWatchFace.this.unregisterReceiver(mTimeZoneReceiver);
        }
    }

    /**
     * Analog engine that turns the calendar into hand angles in degrees. On its first frames it
     * animates the hands from fixed start angles to the current time, then switches to live
     * angles.
     */
    public abstract class AnalogEngine extends BaseEngine {
        /**
         * init becomes true when the start-up animation ends, and initAnim is true while it runs.
         * With both false, the next frame starts the animation.
         */
        private boolean init = false; //for init animation
        private boolean initAnim = false; //for init animation
        /**
         * Start angles used until the animator's first update.
         */
        private float animSecRot = 180;
        private float animMinRot = 54;
        private float animHorRot = 300;

        public AnalogEngine() {
            super();
        }

        /**
         * Hook that receives the hand angles; by default it only draws the widgets.
         */
        protected void onDrawAnalog(Canvas canvas, float b, float s, float x,
                                    float y, float tSecRot, float tMinRot, float tHorRot) {
            onDrawWidgets(canvas);
        }

        @Override
        public void onDrawWatchFace(Canvas canvas, float b, float s, float x, float y, Calendar calendar) {
            // Seconds and minutes each step 6 degrees, so 15 s gives 90. Calendar.HOUR runs 0-11
            // and each hour is 30 degrees, so 3 o'clock gives 90 plus a term from the minutes.
            int cS = calendar.get(Calendar.SECOND);
            int cM = calendar.get(Calendar.MINUTE);
            int cH = calendar.get(Calendar.HOUR);

            // second's rotation
            float tSecRot = cS * 6f;

            // minutes rotation
            float tMinRot = cM * 6f;

            // hour's rotation
            float tHorRot = (cH * 5f * 6f)  +  (cM / 12 * 6f);

            // Three phases: live angles after the animation, animated angles while it runs, and
            // otherwise the animation starts on this frame.
            if (init) {
                onDrawAnalog(canvas, b, s, x, y, tSecRot, tMinRot, tHorRot);
            } else if (initAnim) {
                onDrawAnalog(canvas, b, s, x, y, animSecRot, animMinRot, animHorRot);
            } else {
                // The animator runs from 0 to 1 over 500 ms after an 800 ms delay, eased with
                // QUART. Each update redraws.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(500);
                valueAnimator.setStartDelay(800);
                valueAnimator.setInterpolator(QUART);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        init = true;
                        initAnim = false;
                    }
                });
                // The second hand targets one tick (6 degrees) past the frame that started the
                // animation, so 15 s gives 96. The minute and hour targets are also fixed at that
                // frame.
                final float ts = tSecRot+6;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float r = (float)animation.getAnimatedValue();
                        // Linear blend from start to target. With r 0.5 and ts 96, the second hand
                        // sits at 180 + (96-180)*0.5 = 138 degrees.
                        animSecRot = 180+(ts-180)*r;
                        animMinRot = 54+(tMinRot-54)*r;
                        animHorRot = 300+(tHorRot-300)*r;
                        invalidate();
                    }
                });
                valueAnimator.start();
                // Set right after start so later frames draw the animated angles instead of
                // starting another animator.
                initAnim = true;
                invalidate();
            }
        }

    }

    /**
     * Digital engine that passes numeric time and date fields to onDrawDigital. Its start-up
     * animation counts from fixed values to the current time.
     */
    public abstract class DigitalEngine extends BaseEngine {
        private boolean init = false; //for init animation
        private boolean initAnim = false; //for init animation
        /**
         * Toggled on each interactive tick, so it is true one second and false the next. It keeps
         * its last value in ambient mode, where ticks stop.
         */
        boolean    mDrawTimeIndicator = true;
        private int animSec = 30;
        private int animMin = 9;
        private int animHor = 10;

        public DigitalEngine() {
            super();
        }

        @Override
        protected void onTimeUpdate() {
            // Runs once per second from the time handler while the face is interactive.
            mDrawTimeIndicator = !mDrawTimeIndicator;
        }

        /**
         * Length of the start-up animation in milliseconds; subclasses can override it.
         */
        protected int getInitAnimDuration() {
            return 500;
        }

        /**
         * Hook that receives the time and date fields; by default it only draws the widgets.
         */
        protected void onDrawDigital(Canvas canvas, float b, float s, float x, float y,
                                   int cS, int cM, int cH, int cY, int cMO, int cD, int cW, int APM) {
            onDrawWidgets(canvas);
        }

        @Override
        public void onDrawWatchFace(Canvas canvas, float b, float s, float x, float y, Calendar calendar) {
            // In 12-hour mode Calendar.HOUR 0 becomes 12, so 00:15 gives 12 with APM 0. In 24-hour
            // mode APM stays 11.
            boolean is24H = (getHourFormat() != 1);
            int cS = calendar.get(Calendar.SECOND);
            int cM = calendar.get(Calendar.MINUTE);
            int cH;
            int APM = 11;

            if (is24H) {
                cH = calendar.get(Calendar.HOUR_OF_DAY);
            } else {
                cH = calendar.get(Calendar.HOUR);
                cH = (cH==0)?12:cH;
                APM = calendar.get(Calendar.AM_PM);
            }

            int cY = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so the value passed on is 1-12.
            int cMO = calendar.get(Calendar.MONTH)+1;
            int cD = calendar.get(Calendar.DAY_OF_MONTH);
            int cW = calendar.get(Calendar.DAY_OF_WEEK);

            if (init) {
                onDrawDigital(canvas, b, s, x, y, cS, cM, cH,
                        cY, cMO, cD, cW, APM);
            } else if (initAnim) {
                onDrawDigital(canvas, b, s, x, y, animSec, animMin, animHor,
                        cY, cMO, cD, cW, APM);
            } else {
                // Same timing as the analog engine, except the duration comes from
                // getInitAnimDuration and the easing is QUAD.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(getInitAnimDuration());
                valueAnimator.setStartDelay(800);
                valueAnimator.setInterpolator(QUAD);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        init = true;
                        initAnim = false;
                    }
                });
                // The seconds target is one past the starting frame. The hour target is the value
                // already converted for the current format.
                final int ts = cS+1;
                final int th = cH;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float r = (float)animation.getAnimatedValue();
                        // The int cast truncates. With ts 46 and r 0.5 this gives 30 + 16*0.5 =
                        // 38, and the minute and hour values step the same way.
                        animSec = (int)(30+(ts-30)*r);
                        animMin = (int)(9+(cM-9)*r);
                        animHor = (int)(10+(th-10)*r);
                        invalidate();
                    }
                });
                valueAnimator.start();
                // Set right after start so later frames draw the animated values instead of
                // starting another animator.
                initAnim = true;
                invalidate();
            }

        }
    }

    /**
     * Receiver registered in onCreate for the sport-view, locale and config actions, each of which
     * acts on the companion service.
     */
    public class SlptWatchFaceReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Increments Util.sHasWatchFaceStarted and starts the companion service. startService
            // on a running service only delivers another start command.
            if (intent.getAction().equals("com.normezo.watchface.SlptWatchService.disable.sportView")) {
                Log.v("HmWatchFace", "enable clock slpt view");
                Util.sHasWatchFaceStarted ++;
                if (mSlptService != null) {
                    startService(mSlptService);
                }
            } else if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                Log.v("HmWatchFace", "change local new slpt watchface");
                // A locale change restarts the companion service with a stop and then a start.
                if (mSlptService != null) {
                    stopService(mSlptService);
                    startService(mSlptService);
                }
           } else if (intent.getAction().equals("com.normezo.watchface.SlptWatchService.enable.sportView")) {
                // This action is only logged.
                Log.v("HmWatchFace", "disenable clock slpt view");
            } else if ("com.normezo.intent.action.WATCHFACE_CONFIG_CHANGED".equals(intent.getAction())) {
                Log.v("HmWatchFace", "change watchface config");
               // A config change restarts the companion service in the same way.
               if (mSlptService != null) {
                    stopService(mSlptService);
                    startService(mSlptService);
                 }
            }

        }
    }

    /**
     * The subclass supplies the companion clock service class. onCreate and onUnbind compare its
     * simple name with the one recorded in Util.
     */
    protected abstract Class<? extends AbstractSlptClock> slptClockClass();

    private SlptWatchFaceReceiver mSlptWatchFaceReceiver;
    /**
     * Intent for the companion service. It stays null until onCreate, which is why its users check
     * it first.
     */
    private Intent mSlptService;
    /**
     * Set to this service in onCreate; the engines use it for resolvers, receivers and settings.
     */
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mSlptWatchFaceReceiver = new SlptWatchFaceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normezo.watchface.SlptWatchService.disable.sportView");
        filter.addAction("com.normezo.watchface.SlptWatchService.enable.sportView");
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("com.normezo.intent.action.WATCHFACE_CONFIG_CHANGED");
        // For ordered broadcasts, a higher priority is delivered earlier than lower ones.
        filter.setPriority(1);
        registerReceiver(mSlptWatchFaceReceiver, filter);
        // Incremented here and decremented in onUnbind.
        Util.sHasWatchFaceStarted ++;
        mSlptService = new Intent(this, slptClockClass());
        startService(mSlptService);
        // Records this face's clock class as current, so onUnbind can tell whether another face
        // has since recorded its own.
        Util.setCurrentSlpt(this, slptClockClass().getSimpleName());
        Log.i(super.getClass().getSimpleName(), "start SLPT Service [ " + slptClockClass() + " ] : ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Util.sHasWatchFaceStarted --;
        // Stops the companion service only when the recorded current clock is a different class. A
        // face unbinding while its own clock is still current leaves that service running.
        if (mSlptService != null && !slptClockClass().getSimpleName().equals(
                Util.getCurrentSlpt(mContext))) {
            boolean bSucc = stopService(mSlptService);
            Log.i(super.getClass().getSimpleName(), "Stop SLPT Service [ " + slptClockClass() + " ] : " + bSucc);
        }
        notifyStatusBarPosition(-1);
        // Matches the registration made in onCreate.
        unregisterReceiver(mSlptWatchFaceReceiver);
        return super.onUnbind(intent);
    }

}
