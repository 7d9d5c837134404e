package com.normezo.watch.watchface;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;

import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.watchface.widget.slpt.SlptCalorieWidget;
import com.normezo.watch.watchface.widget.slpt.SlptDateWidget;
import com.normezo.watch.watchface.widget.slpt.SlptDefaultWidget;
import com.normezo.watch.watchface.widget.slpt.SlptHeartRateWidget;
import com.normezo.watch.watchface.widget.slpt.SlptPowerWidget;
import com.normezo.watch.watchface.widget.slpt.SlptStepWidget;
import com.normezo.watch.watchface.widget.slpt.SlptTodayDistanceWidget;
import com.normezo.watch.watchface.widget.slpt.SlptTodayFloorWidget;
import com.normezo.watch.watchface.widget.slpt.SlptTotalDistanceWidget;
import com.normezo.watch.watchface.widget.slpt.SlptWeatherWidget;
import com.solvodor.iwds.slpt.SlptClock;
import com.solvodor.iwds.slpt.SlptClockClient;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;

import java.util.ArrayList;

/**
 * Base of the low-power (SLPT) clocks. A watch face starts its twin with startService; every
 * start command builds the layout again and writes it, with the pre-drawn hand groups, to the
 * low-power clock service under the class's simple name (the name Util.setCurrentSlpt records).
 */
public abstract class AbstractSlptClock extends Service {
    private static final String TAG = "AbstractSlptClock";

    /** Box of a low-power data widget; DataWidgetConfig gives only its corner. */
    private static final int WIDGET_WIDTH = 84;
    private static final int WIDGET_HEIGHT = 84;

    private final SlptClockClient mSlptClockClient = new SlptClockClient();
    private final ArrayList<PreDrawedPictureGroup> mPreDrawedPictureGroups = new ArrayList<>();
    private SlptClock mSlptClock;
    /** 1 = 24-hour, 0 = 12-hour as set by the layout, or -1 to follow the system setting. */
    private int mHourFormat = -1;

    /** Set while this clock drops its own binding, so the disconnect that follows is ignored. */
    private boolean mUnbinding;

    private final SlptClockClient.Callback mCallback = new SlptClockClient.Callback() {
        @Override
        public void onServiceConnected() {
            // The flag is cleared once a binding is up again, so a later disconnect counts as a
            // crash.
            mUnbinding = false;
            enableClock();
        }

        @Override
        public void onServiceDisconnected() {
            // Unbinding first makes sure no stale binding stays beside the new one.
            if (!mUnbinding) {
                Log.d(TAG, "slpt clock service has crashed");
                unbindClockService();
                bindClockService();
            }
        }
    };

    protected abstract SlptLayout createClockLayout();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the layout on every start, so a restart or the end of sport mode writes the clock
     * again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This is reset before the layout is built, because createClockLayout may call
        // setHourFormat. A layout that does not call it follows the system.
        mHourFormat = -1;
        mSlptClock = new SlptClock(createClockLayout());
        // When already connected the clock is written now; otherwise onServiceConnected writes it.
        if (mSlptClockClient.serviceIsConnected()) {
            enableClock();
        } else {
            bindClockService();
        }
        // START_STICKY lets the system restart the service after it is killed. The intent is not
        // read here, so a null one is fine.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // unbindClockService sets mUnbinding, so this disconnect is not taken for a crash.
        unbindClockService();
        super.onDestroy();
    }

    private void unbindClockService() {
        mUnbinding = true;
        try {
            mSlptClockClient.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClockService() {
        try {
            // The simple class name is the key the clock is written under.
            mSlptClockClient.bindService(this, getClass().getSimpleName(), mCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the clock, then sets the hour format, the measurement, leaves sport mode and turns
     * the low-power display on. Nothing is set when the clock is refused.
     */
    private void enableClock() {
        if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
            Log.i(TAG, "write slpt watch face error, unlock service");
            return;
        }
        int hourFormat = mHourFormat;
        if (hourFormat < 0) {
            // -1 is resolved at write time, so a system change applies on the next start command.
            hourFormat = DateFormat.is24HourFormat(this) ? 1 : 0;
        }
        mSlptClockClient.setHourFormat(hourFormat);
        mSlptClockClient.setMeasurement(Util.getMeasurement(this));
        // Sport mode is left before the low-power display is turned on.
        mSlptClockClient.disableSportMode();
        mSlptClockClient.enableSlpt();
        Log.i(TAG, "enable slpt " + getClass().getSimpleName() + " success");
    }

    /**
     * The pre-drawn groups of the layout being built. SlptClockClient.tryEnableClock sends each
     * group with the pre-drawn view that shows it.
     */
    protected void clearDrawdPictureGroup() {
        mPreDrawedPictureGroups.clear();
    }

    protected void addDrawedPictureGroup(PreDrawedPictureGroup group) {
        mPreDrawedPictureGroups.add(group);
    }

    /**
     * Overrides the system hour format (1 = 24-hour, 0 = 12-hour) for the layout being built.
     */
    protected void setHourFormat(int hourFormat) {
        mHourFormat = hourFormat;
    }

    /**
     * The low-power widget for a data widget config, mapped by data type as
     * AbstractWatchFace.getDataWidget maps it, or null for a type with no low-power widget.
     */
    protected SlptViewComponent getDataWidget(WatchFaceConfigTemplate.DataWidgetConfig config) {
        // The config gives only the corner; the box is always WIDGET_WIDTH by WIDGET_HEIGHT.
        int x = config.getX();
        int y = config.getY();
        int model = config.getModel();
        SlptDefaultWidget widget;
        // Types without a case, such as 7, 9 and 11, give null, so callers must handle null.
        switch (config.getDataType()) {
            case 1:
                widget = new SlptStepWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 2:
                widget = new SlptTodayDistanceWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 3:
                widget = new SlptTotalDistanceWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 4:
                widget = new SlptCalorieWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 5:
                widget = new SlptHeartRateWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 6:
                widget = new SlptDateWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 8:
                widget = new SlptWeatherWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 10:
                widget = new SlptPowerWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            case 12:
                widget = new SlptTodayFloorWidget(this, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, model);
                break;
            default:
                return null;
        }
        // Only the widget's view is returned; the widget object itself is not kept.
        return widget.getWidgetView();
    }
}
