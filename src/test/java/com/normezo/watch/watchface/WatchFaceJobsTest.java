/*
 * Creates each normal watch face service, checks that it started its low-power twin, drives its
 * engine through create and visibility, draws one 320 by 320 frame and samples pixels.
 * frameAt10_20_40 holds the shared sequence: a sticky battery broadcast, service creation, engine
 * start, a two-second idle and a draw at a fixed time. pixel turns a clockwise angle from 12
 * o'clock and a radius into coordinates about the centre (160, 160). assertHands samples the three
 * placeholder hand colours at radii 50, 100 and 130. The Sport Six checks also feed a step-counter
 * event and secure settings, or count white pixels in a strip along the top edge.
 */
package com.normezo.watch.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.Calendar;

/** Each face draws its time at a fixed moment and starts its low-power twin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.normezo.watch.watchface", qualifiers = "w320dp-h320dp-round")
public class WatchFaceJobsTest {
    // the placeholder hands: hour, minute, second
    static final int HOUR = 0xFFFFC800, MINUTE = 0xFF00C8FF, SECOND = 0xFFFF2828;
    /**
     * Robolectric application; sticky broadcasts, settings and started services are read back
     * through it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts a face as the wallpaper host does, checks that it started its twin, lets the start-up
     * sweep end and draws one frame at 10:20:40.
     */
    Bitmap frameAt10_20_40(Class<? extends AbstractWatchFace> face, Class<?> twin) {
        // the system keeps the battery state as a sticky broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Creating the service runs its onCreate, which must start the twin service.
        CanvasWatchFaceService service = Robolectric.buildService(face).create().get();
        // getNextStartedService removes and returns the earliest intent not yet taken, so this
        // check consumes it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(twin.getName(), started.getComponent().getClassName());
        // Order matters: the engine is created, given its surface holder, then made visible, just
        // as the host does.
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Two seconds of looper time let the start-up sweep finish, so the hands are drawn at
        // rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Calendar c = Calendar.getInstance();
        // Month 0 is January; set leaves the milliseconds field as it was.
        c.set(2026, 0, 5, 10, 20, 40);
        // The face's package is instrumented in @Config, so its own reads of the current time
        // follow this clock.
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        // The full 320 by 320 bounds match the round 320dp screen qualifier.
        engine.onDraw(new Canvas(frame), new Rect(0, 0, 320, 320));
        return frame;
    }

    /** The pixel at radius r along the clockwise angle from 12 o'clock. */
    static int pixel(Bitmap frame, float degrees, int r) {
        // Screen y grows downward, so y uses minus cosine; for example, 90 degrees at r 100 gives
        // the point (260, 160).
        double a = Math.toRadians(degrees);
        return frame.getPixel((int) Math.round(160 + r * Math.sin(a)), (int) Math.round(160 - r * Math.cos(a)));
    }

    static void assertHands(Bitmap frame) {
        // Integer division makes 20 / 12 equal 1, so the hour hand is sampled at 306 degrees;
        // minutes use 120 degrees and seconds 240 degrees. Comparing hex strings gives readable
        // failure messages.
        assertEquals(Integer.toHexString(HOUR), Integer.toHexString(pixel(frame, 10 * 30 + 20 / 12 * 6, 50)));
        assertEquals(Integer.toHexString(MINUTE), Integer.toHexString(pixel(frame, 20 * 6, 100)));
        assertEquals(Integer.toHexString(SECOND), Integer.toHexString(pixel(frame, 40 * 6, 130)));
    }

    @Test
    public void nineDrawsItsHandsAndStartsItsTwin() {
        assertHands(frameAt10_20_40(AnalogWatchFaceNine.class, AnalogWatchFaceNineSlpt.class));
    }

    @Test
    public void tenDrawsItsHandsAndStartsItsTwin() {
        assertHands(frameAt10_20_40(AnalogWatchFaceTen.class, AnalogWatchFaceTenSlpt.class));
    }

    @Test
    public void thirteenDrawsItsHandsAndStartsItsTwin() {
        assertHands(frameAt10_20_40(AnalogWatchFaceThirteen.class, AnalogWatchFaceThirteenSlpt.class));
    }

    @Test
    public void fourteenDrawsItsHandsAndStartsItsTwin() {
        assertHands(frameAt10_20_40(AnalogWatchFaceFourteen.class, AnalogWatchFaceFourteenSlpt.class));
    }

    @Test
    public void fifteenDrawsItsHandsAndStartsItsTwin() {
        assertHands(frameAt10_20_40(AnalogWatchFaceFifteen.class, AnalogWatchFaceFifteenSlpt.class));
    }

    /** Steps fill the step ring from 9 o'clock, today's distance the outer arc from 12 o'clock. */
    @Test
    public void sportSixShowsStepsAndDistanceFromTheirSourcesAndStartsItsTwin() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sm);
        // A step counter must exist before the face is created so that it can find one to listen
        // to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Both secure settings are written before creation, so the face reads the distance of 1.5
        // as a string value.
        Settings.Secure.putFloat(app.getContentResolver(), "prop.launcher.at_watchface", 1);
        Settings.Secure.putString(app.getContentResolver(), "sport_today_distance", "1.5");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        CanvasWatchFaceService service = Robolectric.buildService(DigitalWatchFaceSportSix.class).create().get();
        assertEquals(DigitalWatchFaceSportSixSlpt.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // The event is sent after visibility is set, when the face's listener is expected to be
        // registered.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[] {4000}).build());
        // Three seconds of looper time let the event be handled and the start-up sweep end before
        // the draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, 320, 320));
        // 4000 of 8000 steps reach 3 o'clock through 12; 1.5 of 3 km reaches 6 o'clock through 3.
        assertEquals(Integer.toHexString(0xFF00DC78), Integer.toHexString(pixel(frame, 0, 104)));
        // Radius 128 samples the outer distance arc: it must be fully red at 3 o'clock and not
        // fully red at 9 o'clock.
        assertEquals(255, Color.red(pixel(frame, 90, 128)));
        assertNotEquals(Color.red(pixel(frame, 270, 128)), 255);
    }

    /** The weekday stands right of the battery gauge, inside the round screen. */
    @Test
    public void sportSixShowsItsWeekdayOnScreen() {
        Bitmap frame = frameAt10_20_40(DigitalWatchFaceSportSix.class, DigitalWatchFaceSportSixSlpt.class);
        int white = 0;
        // The strip covers x from 125 to 169 and y from 0 to 14, 675 pixels in all; more than 20
        // must be pure white.
        for (int x = 125; x < 170; x++) {
            for (int y = 0; y < 15; y++) {
                white += frame.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 20);
    }
}
