/*
 * Drives LocalChangedReceiver through StartRunner.broadcast, which sets the current watch face,
 * sends the broadcast and records every setWallpaperComponent call in WALLPAPER_SETS. The tests
 * check the background files written for an arriving photo and where its @customBg entry is
 * stored. They also check the recorded restart, a null component then the face again. The
 * .watchface tree and the static WALLPAPER_SETS list are reset before and after each test, so
 * neither files nor recorded calls carry over.
 */
package com.normezo.watch.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.normezo.watch.start.StartRunner;
import com.normezo.watch.watchface.receiver.LocalChangedReceiver;
import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** LocalChangedReceiver: a photo from the phone becomes the background; locale and config changes restart the face. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalChangedReceiverJobsTest {
    /**
     * Written in StartRunner's action= form, to be passed straight to broadcast.
     */
    static final String ARRIVED = "action=com.normezo.intent.action.FILE_ARRIVED";
    /**
     * The folder arriving photos must sit in; the escape test builds a path that leaves it.
     */
    static final String TMP = "/sdcard/.watchface/tmp/customBg/";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        ExternalWatchFaceJobsTest.deleteAll(new File("/sdcard/.watchface"));
        // WALLPAPER_SETS is static and outlives each test, so it must be emptied here too.
        StartRunner.WALLPAPER_SETS.clear();
    }

    @After
    public void tearDown() {
        clean();
    }

    @Test
    public void photoBecomesFourteensBackgroundAndFaceRestarts() throws Exception {
        String face = AnalogWatchFaceFourteen.class.getName();
        // The wallpaper= pair sets the face first. The path doesn't parse as an int, so it goes in
        // as a string extra.
        send("wallpaper=" + face, ARRIVED, "extra:com.normezo.intent.extra.FILE_ARRIVED_PATH=" + photo(TMP));
        Bitmap bg = BitmapFactory.decodeFile("/sdcard/.watchface/customBg/photo.png");
        assertEquals(320, bg.getWidth());
        assertEquals(320, bg.getHeight());
        // The saved background keeps 320 x 320 and a transparent pixel at (5,5), while the centre
        // keeps the photo colour.
        assertEquals(0, Color.alpha(bg.getPixel(5, 5)));
        assertEquals(0xFF808040, bg.getPixel(160, 160));
        Bitmap slpt = BitmapFactory.decodeFile("/sdcard/.watchface/customSlptBg/photo.png");
        // Along the middle row from x 60 to 259, the low-power copy may hold only colours
        // Util.isSlptSupportColor accepts; the photo's own colour is not one of them.
        for (int x = 60; x < 260; x++) {
            assertTrue(Util.isSlptSupportColor(slpt.getPixel(x, 160)));
        }
        assertTrue(new File(app.getFilesDir(), "watchface/customBg/photo.png").isFile());
        assertTrue(new File(app.getFilesDir(), "watchface/customSlptBg/photo.png").isFile());
        assertEquals("@customBg/photo.png",
                app.getSharedPreferences(face, Context.MODE_PRIVATE).getString("Background", null));
        // A restart shows as a null component followed by the current face again.
        assertEquals(Arrays.asList(null, new ComponentName(app, face)), StartRunner.WALLPAPER_SETS);
    }

    @Test
    public void photoGoesToTheSaveFileOfTheCurrentPackage() throws Exception {
        File wfz = ExternalWatchFaceJobsTest.writeWfz("face", "1.3");
        send("wallpaper=" + ExternalWatchFace.class.getName(), ARRIVED,
                "extra:com.normezo.intent.extra.FILE_ARRIVED_PATH=" + photo(TMP));
        assertEquals("@customBg/photo.png",
                WatchFaceSave.getWatchFaceSave(wfz.getPath()).getString("Background", null));
        // One null set and one face set, the same restart as for the built-in face.
        assertEquals(2, StartRunner.WALLPAPER_SETS.size());
    }

    @Test
    public void photoOutsideTheFolderIsIgnored() throws Exception {
        // The photo sits one folder above TMP, and "../" in the sent path resolves to it. The test
        // expects no background folder and no restart.
        photo("/sdcard/.watchface/tmp/");
        send("wallpaper=" + AnalogWatchFaceFourteen.class.getName(), ARRIVED,
                "extra:com.normezo.intent.extra.FILE_ARRIVED_PATH=" + TMP + "../photo.png");
        assertFalse(new File("/sdcard/.watchface/customBg").exists());
        assertTrue(StartRunner.WALLPAPER_SETS.isEmpty());
    }

    @Test
    public void photoIsKeptWhenItsBackgroundCannotBeSaved() throws Exception {
        String photo = photo(TMP);
        // a file where the background folder goes
        new File("/sdcard/.watchface/customBg").createNewFile();
        send("wallpaper=" + AnalogWatchFaceFourteen.class.getName(), ARRIVED,
                "extra:com.normezo.intent.extra.FILE_ARRIVED_PATH=" + photo);
        // The photo must still exist after the failed save, and the face must not restart.
        assertTrue(new File(photo).isFile());
        assertTrue(StartRunner.WALLPAPER_SETS.isEmpty());
    }

    @Test
    public void localeOrConfigChangeRestartsTheCurrentFace() throws Exception {
        String face = AnalogWatchFaceFourteen.class.getName();
        // The second broadcast has no wallpaper= pair, so the face set by the first stays current,
        // and each broadcast adds one null-then-face pair.
        send("wallpaper=" + face, "action=android.intent.action.LOCALE_CHANGED");
        send("action=com.normezo.intent.action.WATCHFACE_CONFIG_CHANGED");
        ComponentName current = new ComponentName(app, face);
        assertEquals(Arrays.asList(null, current, null, current), StartRunner.WALLPAPER_SETS);
    }

    private void send(String... args) throws Exception {
        StartRunner.broadcast(app, LocalChangedReceiver.class, Arrays.asList(args));
    }

    /** A 320 x 320 photo of one colour that the low-power display lacks, saved as PNG in folder. */
    private static String photo(String folder) throws Exception {
        // The photo is one opaque colour, 0xFF808040, which the low-power check rejects.
        new File(folder).mkdirs();
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF808040);
        File file = new File(folder, "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }
}
