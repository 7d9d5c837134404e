/*
 * Saves a face's choices in SharedPreferences named after the face's class, one entry per form.
 * The forms are a custom-background file, an asset folder, a drawable name, and data widgets as
 * JSON. It then reads them back through WatchFaceConfig.getWatchFaceConfig, including the paths
 * derived for the low-power display and the filtering of incomplete widget entries.
 */
package com.normezo.watch.watchface.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A face's choices, saved by the settings screen under the face's class name, read back. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceConfigTest {

    @Test
    public void savedChoicesOfEachFormAreReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String face = "com.normezo.watch.watchface.AnalogWatchFaceFourteen";
        // A real PNG is written here because the config decodes it, and getBgDrawable is expected
        // to be non-null.
        File photo = new File(context.getFilesDir(), "watchface/customBg/photo.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        context.getSharedPreferences(face, Context.MODE_PRIVATE).edit()
                .putString("Background", "@customBg/photo.png")
                .putString("TimeHand", "@assets/timehand/01")
                .putString("Graduation", "@drawable/watchface_default_graduation")
                .putString("DataWidget2", new WatchFaceConfigTemplate.DataWidgetConfig(2, 5, 110, 94, 1, null, null).getConfig())
                .putString("DataWidget3", "{\"id\":3}")
                .commit();
        WatchFaceConfig config = WatchFaceConfig.getWatchFaceConfig(context, face);
        assertNotNull(config.getBgDrawable());
        // The customBg folder of the saved value maps to customSlptBg under the files directory
        // for the low-power image.
        assertEquals(context.getFilesDir() + "/watchface/customSlptBg/photo.png", config.getBgPathSlpt());
        assertNotNull(config.getTimeHand().getMinute());
        // The hour-hand path for the low-power display is built from the asset folder timehand/01
        // and still holds a %d.
        assertEquals("timehand/01/8c/hour_%d.png.color_map", config.getHourPathSlpt());
        assertNotNull(config.getGraduation());
        List<WatchFaceConfigTemplate.DataWidgetConfig> widgets = config.getDataWidgets();
        // One widget, not two, because the id-only entry is dropped.
        assertEquals(1, widgets.size());
        assertEquals(5, widgets.get(0).getDataType());
        assertEquals(110, widgets.get(0).getX());
        assertEquals(94, widgets.get(0).getY());
        assertEquals(1, widgets.get(0).getModel());
    }
}
