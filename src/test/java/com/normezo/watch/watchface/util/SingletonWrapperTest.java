/*
 * Feeds readings through the HmSensorHubService singleton registered as "hm_sensor_hub_service".
 * It checks that SingletonWrapper adds floors and calories and keeps the latest heart rate. It
 * also inserts rows into the heart-rate content provider to check that getLastHeartRato picks the
 * newest valid row and closes its cursor.
 */
package com.normezo.watch.watchface.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.normezo.watch.health.HeartDataProvider;
import com.normezo.watch.sensor.HmSensorHubService;
import com.normezo.watch.sensor.IHmSensorHubService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** Floors, heart rate and calories come from the sensor hub; the last heart rate from the health app. */
@RunWith(RobolectricTestRunner.class)
public class SingletonWrapperTest {

    @Test
    public void sensorHubGivesFloorsHeartRateAndCalories() {
        Context context = RuntimeEnvironment.getApplication();
        HmSensorHubService hub = HmSensorHubService.getInstance();
        // The hub is registered before the wrapper is first obtained, so the wrapper can reach it.
        ShadowServiceManager.addBinderService("hm_sensor_hub_service", IHmSensorHubService.class, hub);
        SingletonWrapper wrapper = SingletonWrapper.getInstance(context);
        // Floors and calories are read before the readings so only the change is asserted,
        // whatever earlier readings left.
        int floors = wrapper.getFloorCount();
        float calories = wrapper.getSportCalories();
        // The two readings give 3 + 1 = 4 more floors, 40.5 + 2 = 42.5 more calories, and a heart
        // rate of 91 from the later reading.
        hub.onReading(3, 40.5f, 88);
        hub.onReading(1, 2f, 91);
        assertEquals(floors + 4, wrapper.getFloorCount());
        assertEquals(91, wrapper.getHeartRato());
        assertEquals(calories + 42.5f, wrapper.getSportCalories(), 0.001f);
    }

    @Test
    public void lastHeartRateIsTheNewestValidMeasurement() {
        Context context = RuntimeEnvironment.getApplication();
        // With no rows the result is 0.
        assertEquals(0, SingletonWrapper.getLastHeartRato(context));
        heart(context, 1000, 70);
        heart(context, 3000, 75);
        heart(context, 2000, 80);
        // The rows were inserted out of time order; 75 wins because its utc_time 3000 is the
        // largest, not because it was inserted last.
        assertEquals(75, SingletonWrapper.getLastHeartRato(context));
        heart(context, 4000, 300);
        // The newest row now holds 300, and the result is 0 rather than the older 75.
        assertEquals(0, SingletonWrapper.getLastHeartRato(context));
    }

    private static void heart(Context context, long utc, int rate) {
        ContentValues values = new ContentValues();
        values.put("utc_time", utc);
        values.put("heart_rate", rate);
        context.getContentResolver().insert(SingletonWrapper.CONTENT_HEART_URI, values);
    }

    @Test
    public void lastHeartRateQueryClosesItsCursor() {
        Context context = RuntimeEnvironment.getApplication();
        // The provider is registered under the heart URI's authority, so the wrapper's query goes
        // through it.
        RecordingProvider provider = Robolectric.buildContentProvider(RecordingProvider.class)
                .create(SingletonWrapper.CONTENT_HEART_URI.getAuthority()).get();
        heart(context, 1000, 70);
        assertEquals(70, SingletonWrapper.getLastHeartRato(context));
        assertTrue(provider.cursor.isClosed());
    }

    /** The health app's provider, keeping the last cursor it handed out. */
    public static class RecordingProvider extends HeartDataProvider {
        /**
         * Set by each query, so after the call it is the cursor the wrapper received.
         */
        Cursor cursor;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }
}
