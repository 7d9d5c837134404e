package com.normezo.watch.companion.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health config (step target) that the companion app sets is read by its key. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {

    @Test
    public void getReadsTheCompanionSettingByKey() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        assertNull(WatchSettings.get(cr, "normezo.watch.health.config"));
        ContentValues values = new ContentValues();
        values.put("name", "normezo.watch.health.config");
        values.put("value", "{\"step_target\":12000}");
        cr.insert(WatchSettings.CONTENT_URI, values);
        assertEquals("{\"step_target\":12000}", WatchSettings.get(cr, "normezo.watch.health.config"));
        assertNull(WatchSettings.get(cr, "normezo.watch.sport.config"));
    }
}
