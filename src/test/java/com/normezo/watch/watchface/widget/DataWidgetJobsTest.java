/*
 * Starts AnalogWatchFaceFourteen with one saved data widget per requested type. It runs the engine
 * through onCreate and visibility as the host would, and reads the engine's private widget list by
 * reflection. Before start, each test feeds the sources (sticky battery broadcast, step counter
 * sensor, Settings values, weather summary, sensor hub readings). It then runs the main looper for
 * two seconds and compares each widget's text and progress. Later Settings changes are picked up
 * the same way.
 */
package com.normezo.watch.watchface.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.util.SparseArray;

import com.normezo.watch.sensor.HmSensorHubService;
import com.normezo.watch.sensor.IHmSensorHubService;
import com.normezo.watch.watchface.AbstractWatchFace;
import com.normezo.watch.watchface.AnalogWatchFaceFourteen;
import com.normezo.watch.watchface.util.SingletonWrapper;
import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate.DataWidgetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The data widgets of a face show what their providers push from the watch's sources. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-round")
public class DataWidgetJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ContentResolver cr = app.getContentResolver();
    /**
     * A singleton, so readings from one test remain in it for the next unless overwritten.
     */
    final HmSensorHubService hub = HmSensorHubService.getInstance();

    @Before
    public void sensorHub() {
        // Registered before every test so the face's providers find the hub when they start.
        ShadowServiceManager.addBinderService("hm_sensor_hub_service", IHmSensorHubService.class, hub);
    }

    void battery(int level, int scale) {
        // The broadcast is sticky, so the battery provider gets the last value even though it
        // registers after this call.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    /** Fourteen with one saved widget per type, started and shown as the host does; widgets by type. */
    SparseArray<DefaultWatchFaceDataWidget> start(int... types) throws Exception {
        SharedPreferences.Editor prefs = app.getSharedPreferences(AnalogWatchFaceFourteen.class.getName(), 0).edit();
        for (int i = 0; i < types.length; i++) {
            // Keys DataWidget0, DataWidget1, … use the loop index as the widget id, and all
            // widgets sit at 0,0 with model 0.
            prefs.putString("DataWidget" + i, new DataWidgetConfig(i, types[i], 0, 0, 0, null, null).getConfig());
        }
        prefs.commit();
        CanvasWatchFaceService.Engine engine =
                Robolectric.buildService(AnalogWatchFaceFourteen.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // Visibility is turned on after onCreate, as the host does, before the providers are
        // expected to push.
        engine.onVisibilityChanged(true);
        // mWidgets is private to BaseEngine, so it is read by reflection from the engine instance.
        Field widgets = AbstractWatchFace.BaseEngine.class.getDeclaredField("mWidgets");
        widgets.setAccessible(true);
        SparseArray<DefaultWatchFaceDataWidget> byType = new SparseArray<>();
        for (Object w : (List<?>) widgets.get(engine)) {
            // Widgets are keyed by data type, so a repeated type in the arguments would keep only
            // the last one.
            byType.put(((DefaultWatchFaceDataWidget) w).getDataType(), (DefaultWatchFaceDataWidget) w);
        }
        return byType;
    }

    void idle() {
        // idleFor also runs tasks delayed up to two seconds, which idle alone would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void eachWidgetShowsTheValueItsProviderPushed() throws Exception {
        // Level 40 on a scale of 200 is what later shows as "20%".
        battery(40, 200);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Settings.Secure.putFloat(cr, "prop.launcher.at_watchface", 1);
        Settings.Secure.putString(cr, "sport_today_distance", "2.5");
        Settings.Secure.putString(cr, "sport_total_distance", "12.5");
        Settings.System.putString(cr, "WeatherCheckedSummary", "{\"tempUnit\":\"1\",\"temp\":\"21\",\"weatherCodeFrom\":0}");
        // Heart rate 88 comes from this hub reading; floors and calories are read back from the
        // wrapper because the hub totals accumulate.
        hub.onReading(2, 30.5f, 88);
        SparseArray<DefaultWatchFaceDataWidget> w = start(1, 2, 3, 4, 5, 6, 8, 10, 12);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[] {4000}).build());
        idle();
        SingletonWrapper hubData = SingletonWrapper.getInstance(app);
        Calendar now = Calendar.getInstance();
        assertEquals("4000", w.get(1).getText());
        // 4000 steps give a progress of 0.5.
        assertEquals(0.5f, w.get(1).getProgress(), 0.001f);
        assertEquals(Util.getFormatDistance(2.5), w.get(2).getText());
        assertEquals(Util.getFormatDistance(12.5), w.get(3).getText());
        assertEquals(String.valueOf((int) hubData.getSportCalories()), w.get(4).getText());
        assertEquals("88", w.get(5).getText());
        // The date widget text begins with the zero-padded month and day, e.g. "03-07".
        assertTrue(w.get(6).getText().startsWith(Util.formatTime(now.get(Calendar.MONTH) + 1) + "-"
                + Util.formatTime(now.get(Calendar.DAY_OF_MONTH))));
        // tempUnit "1" gives a Celsius suffix, so temp "21" shows as "21℃".
        assertEquals("21℃", w.get(8).getText());
        assertEquals("20%", w.get(10).getText());
        assertEquals(String.valueOf(hubData.getFloorCount()), w.get(12).getText());
    }

    @Test
    public void heartRateFallsBackToTheHealthAppsLastReading() throws Exception {
        // A hub reading of 0 leaves no live heart rate, so the widget shows the health provider's
        // 72.
        hub.onReading(0, 0f, 0);
        battery(50, 100);
        ContentValues row = new ContentValues();
        row.put("utc_time", 1000L);
        row.put("heart_rate", 72);
        cr.insert(SingletonWrapper.CONTENT_HEART_URI, row);
        SparseArray<DefaultWatchFaceDataWidget> w = start(5);
        idle();
        assertEquals("72", w.get(5).getText());
    }

    @Test
    public void kmMiSwitchReReadsDistances() throws Exception {
        battery(50, 100);
        Settings.Secure.putString(cr, "sport_today_distance", "5");
        Settings.Secure.putString(cr, "sport_total_distance", "10");
        SparseArray<DefaultWatchFaceDataWidget> w = start(2, 3);
        idle();
        // Switching to miles after start makes the distance widgets re-read and convert the stored
        // 5 and 10 km.
        Settings.Secure.putInt(cr, "measurement", 1);
        idle();
        assertEquals(Util.getFormatDistance(Util.convertKmToMi(5)), w.get(2).getText());
        assertEquals(Util.getFormatDistance(Util.convertKmToMi(10)), w.get(3).getText());
    }

    @Test
    public void batteryScaleOfZeroDividesNothing() throws Exception {
        battery(50, 0);
        SparseArray<DefaultWatchFaceDataWidget> w = start(10);
        idle();
        // A scale of 0 shows "--" with progress 0 instead of dividing by it.
        assertEquals("--", w.get(10).getText());
        assertEquals(0f, w.get(10).getProgress(), 0f);
    }
}
