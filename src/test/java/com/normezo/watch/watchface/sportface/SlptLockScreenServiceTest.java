/*
 * Runs SlptLockScreenService against SlptClockServiceStub, whose state map records every value the
 * service pushes. start registers the stub for binding and seeds distances of 5 and 100 and a
 * heart rate of 72. It then creates and starts the service and idles the main looper. Tests then
 * change settings, provider rows and broadcasts, idle again and compare the state map. The last
 * steps fire or cancel the midnight alarm the service schedules.
 */
package com.normezo.watch.watchface.sportface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.normezo.watch.companion.settings.WatchSettings;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Calendar;

/** The lock-screen service pushes step target, distances and heart rates, and clears today at midnight. */
@RunWith(RobolectricTestRunner.class)
public class SlptLockScreenServiceTest {
    /**
     * Kilometres-to-miles factor. With measurement set to 1 the pushed distances are the km values
     * times this, e.g. 5 km gives about 3.107.
     */
    private static final float MI = 0.6213712f;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * Replaced on each start, so each test reads only what its own service instance pushed.
     */
    private SlptClockServiceStub clockService;

    /**
     * Runs queued main-looper work (content observer callbacks, the service binding, broadcast
     * receivers) so pushes land before the next assertion.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The distances are stored as strings in Settings.Secure, and idling lets the service's
     * observer react.
     */
    private void distances(String today, String total) {
        Settings.Secure.putString(resolver, "sport_today_distance", today);
        Settings.Secure.putString(resolver, "sport_total_distance", total);
        idle();
    }

    /**
     * Adds a row to the heart-rate provider. Later rows carry a larger utc_time, and the test
     * expects their rate to be the one pushed.
     */
    private void heartRate(long utc, int rate) {
        ContentValues values = new ContentValues();
        values.put("utc_time", utc);
        values.put("heart_rate", rate);
        resolver.insert(SlptLockScreenService.CONTENT_HEART_URI, values);
        idle();
    }

    /**
     * Companion settings are name/value rows whose value is a JSON object.
     */
    private void companion(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        resolver.insert(WatchSettings.CONTENT_URI, values);
        idle();
    }

    /**
     * Distances are compared within 0.001 because they come out of a float multiplication.
     */
    private void assertPushed(int step, float today, float total, int heart) {
        assertEquals(step, clockService.state.get("TargetSportStep"));
        assertEquals(today, (Float) clockService.state.get("TodayDistance"), 0.001f);
        assertEquals(total, (Float) clockService.state.get("TotalDistance"), 0.001f);
        assertEquals(heart, clockService.state.get("LastHeartrate"));
    }

    private ServiceController<SlptLockScreenService> start() {
        // The stub is created and registered for bindService before the service starts, so the
        // service's bind reaches it. The seeded data is written first so the very first push
        // already carries it.
        clockService = Robolectric.setupService(SlptClockServiceStub.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SlptClockServiceStub.class), clockService.onBind(null));
        distances("5", "100");
        heartRate(1000, 72);
        ServiceController<SlptLockScreenService> service =
                Robolectric.buildService(SlptLockScreenService.class).create().startCommand(0, 1);
        idle();
        return service;
    }

    @Test
    public void sportfaceOneKeepsTheValuesBack() {
        // With persist.sys.sportface at 1 the service pushes nothing, and the state map prints as
        // empty.
        ShadowSystemProperties.override("persist.sys.sportface", "1");
        start();
        assertEquals("{}", clockService.state.toString());
    }

    @Test
    public void pushesOnConnectAndOnEachChangeAndClearsAtMidnight() throws Exception {
        // Measurement 1 selects miles, hence the MI factors in every assertion below.
        Settings.Secure.putInt(resolver, "measurement", 1);
        start();
        // 8000 is the step target pushed while no companion health config exists.
        assertPushed(8000, 5 * MI, 100 * MI, 72);
        assertEquals(true, clockService.state.get("Slpt"));

        companion("normezo.watch.health.config", "{\"step_target\":12000}");
        companion("normezo.watch.sport.config", "{\"safe_heartrate_high\":170.5}");
        // A high limit of 170.5 arrives as the integer 170, so the fraction is dropped.
        assertEquals(170, clockService.state.get("SafeHeartrate"));
        heartRate(2000, 95);
        distances("6", "101");
        assertPushed(12000, 6 * MI, 101 * MI, 95);

        // The disable.sportView broadcast carries its own distances (9 and 104 km). These override
        // the Settings values and are converted to miles like them.
        app.sendBroadcast(new Intent("com.normezo.watchface.SlptWatchService.disable.sportView")
                .putExtra("today_distance", 9f).putExtra("total_distance", 104f));
        idle();
        assertPushed(12000, 9 * MI, 104 * MI, 95);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm midnight = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(midnight.getTriggerAtMs());
        // Hour, minute and second are each non-negative, so a sum of 0 means the alarm is set for
        // exactly 00:00:00.
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) + at.get(Calendar.SECOND));
        // The trigger lies in the future, so it is the coming midnight rather than one already
        // passed.
        assertTrue(midnight.getTriggerAtMs() > System.currentTimeMillis());
        // Firing the alarm's PendingIntent clears only today's distance to 0; the total, step
        // target and heart rate keep their values.
        midnight.operation.send();
        idle();
        assertPushed(12000, 0, 104 * MI, 95);
    }

    @Test
    public void destroyCancelsTheMidnightClear() {
        start().destroy();
        // Destroying the service cancels the midnight alarm, leaving none scheduled.
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }
}
