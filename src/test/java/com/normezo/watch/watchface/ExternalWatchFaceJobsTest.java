/*
 * Tests the external watch face and its low-power twin against a .wfz zip that writeWfz builds in
 * /sdcard/.watchface/current. Each test writes a package, then draws a face frame through
 * WatchFaceJobsTest, runs the twin against SlptClockServiceStub, or both. It checks solid test
 * colours at known pixels. Every image element has its own colour, so a pixel shows which element
 * was drawn there. The .watchface tree is deleted before and after each test, so a package or save
 * file from one test can't change another.
 */
package com.normezo.watch.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.normezo.watch.watchface.util.WatchFaceSave;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The external face draws the .wfz package in /sdcard/.watchface/current/, and its twin lays it out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.normezo.watch.watchface", qualifiers = "w320dp-h320dp-round")
public class ExternalWatchFaceJobsTest {
    /**
     * The folder the face reads its package from. It is also where writeWfz writes and where the
     * save files go.
     */
    static final File CURRENT = new File("/sdcard/.watchface/current");
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Deletes the whole tree, including the parent of CURRENT, so neither a stale package nor a
     * stale save file survives.
     */
    @Before
    public void clean() {
        deleteAll(new File("/sdcard/.watchface"));
    }

    @After
    public void tearDown() {
        clean();
    }

    @Test
    public void faceDrawsThePackageAndTwinLaysItOut() throws Exception {
        writeWfz("face", "1.3");
        Bitmap frame = drawFace();
        // (40,160) lies only on bg.png, and (160,15) lies inside the graduation square spanning x
        // 150 to 170 and y 5 to 25.
        assertEquals(Color.RED, frame.getPixel(40, 160));                             // background
        assertEquals(Color.BLUE, frame.getPixel(160, 15));                            // dial tick
        assertEquals(Color.GREEN, WatchFaceJobsTest.pixel(frame, 306, 50));           // hour hand
        assertEquals(Color.YELLOW, WatchFaceJobsTest.pixel(frame, 120, 100));         // minute hand
        assertEquals(Color.CYAN, frame.getPixel(140, 70));                            // "10", tinted glyphs
        // The statusbar item's y of 30 pixels is expected back in Settings divided by display
        // density, for example 15 at density 2, within 0.01.
        assertEquals(30f / app.getResources().getDisplayMetrics().density, Settings.System.getFloat(
                app.getContentResolver(), "com.normezo.watch.watchface.extra.STATUSBAR_POSITION_Y"), 0.01f);
        // The twin's pictures are read at their own coordinates. Full-size images share the face's
        // points. The hour hand picture is 20 x 200 and green only in rows 0 to 99, so (10,50)
        // must be green. A white 10 x 20 glyph tinted by color="#00FFFF" gives cyan at (5,10).
        SlptClockServiceStub.Clock clock = runTwin();
        assertEquals(Color.RED, pixel(clock, "SlptPictureView", 0, 40, 160));
        assertEquals(Color.BLUE, pixel(clock, "SlptPictureView", 1, 160, 15));
        assertEquals(Color.CYAN, pixel(clock, "SlptHourHView", 0, 5, 10));
        assertEquals(Color.GREEN, pixel(clock, "SlptAnalogHourView", 0, 10, 50));
        assertEquals(Color.YELLOW, pixel(clock, "SlptAnalogMinuteView", 0, 10, 50));
        assertEquals(1, views(clock, "SlptWeekView"));                                 // date widget
    }

    @Test
    public void savedBackgroundReplacesThePackageDefault() throws Exception {
        writeWfz("face", "1.3");
        // face.save beside face.wfz holds one writeUTF record, a two-byte length then the text.
        // Its JSON Background replaces watchface.xml's @wfz/bg.png with the magenta bg2.png in
        // both the face and the twin.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(CURRENT, "face.save")));
        out.writeUTF("{\"Background\":\"@wfz/bg2.png\"}");
        out.close();
        assertEquals(Color.MAGENTA, drawFace().getPixel(40, 160));
        assertEquals(Color.MAGENTA, pixel(runTwin(), "SlptPictureView", 0, 40, 160));
    }

    @Test
    public void savedColourIsKeptOverThePackageDefault() throws Exception {
        // writeWfz returns the package file, and the save is keyed by its path. A colour string
        // rather than an @wfz image is stored as the background.
        WatchFaceSave.getWatchFaceSave(writeWfz("face", "1.3").getPath()).putString("Background", "#00ff00").commit();
        WatchFaceConfig config = WatchFaceConfig.getWatchFaceConfig(app, "external_watchface");
        // The expected result of a saved colour: type 5 and no background drawable, instead of the
        // package's bg.png.
        assertEquals(5, config.getBgType());
        assertNull(config.getBgDrawable());
    }

    @Test
    public void packageAboveVersion13IsNotShown() throws Exception {
        // Only description.xml carries the varying version. At 1.4 the face leaves its frame
        // transparent and the twin adds no picture views.
        writeWfz("face", "1.4");
        assertEquals(0, Color.alpha(drawFace().getPixel(40, 160)));
        assertEquals(0, views(runTwin(), "SlptPictureView"));
    }

    /** A frame at 10:20:40, after the face has started its twin. */
    static Bitmap drawFace() {
        return new WatchFaceJobsTest().frameAt10_20_40(ExternalWatchFace.class, ExternalWatchFaceSlpt.class);
    }

    /**
     * Binds the stub under the clock service's component name, so the twin's bind reaches it. It
     * then starts the twin and idles the main looper so the bind callback and posted work run.
     * Finally it returns the clock the stub recorded under the twin's name.
     */
    SlptClockServiceStub.Clock runTwin() {
        SlptClockServiceStub clockService = Robolectric.setupService(SlptClockServiceStub.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SlptClockServiceStub.class), clockService.onBind(null));
        Robolectric.buildService(ExternalWatchFaceSlpt.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return clockService.clock("ExternalWatchFaceSlpt");
    }

    /** The pixel (x, y) of the first picture of the n-th view of the kind. */
    static int pixel(SlptClockServiceStub.Clock clock, String kind, int n, int x, int y) {
        // The && short-circuits, so n counts down only on views of the wanted kind. Because n--
        // compares the old value, n = 1 skips the first SlptPictureView (the background) and
        // returns the second (the ticks).
        for (SlptClockServiceStub.View view : clock.views) {
            if (view.kind.equals(kind) && n-- == 0) {
                // Takes the first picture group in the map's iteration order and looks up the
                // view's first picture index in it.
                SlptClockServiceStub.Picture picture = clock.pictureGroups.values().iterator().next().get(view.pictures[0]);
                // Pixels are stored row-major, so (160,15) in a 320-wide picture is index 15 * 320
                // + 160 = 4960.
                return picture.pixels[y * picture.width + x];
            }
        }
        // Reached when no view of the kind exists, or fewer than n + 1 do.
        throw new AssertionError("no " + kind);
    }

    static int views(SlptClockServiceStub.Clock clock, String kind) {
        int count = 0;
        for (SlptClockServiceStub.View view : clock.views) {
            count += view.kind.equals(kind) ? 1 : 0;
        }
        return count;
    }

    /** Writes CURRENT/name.wfz: a background, dial ticks, hands, a date widget and an image-font time. */
    static File writeWfz(String name, String version) throws IOException {
        // The folder must exist before FileOutputStream can create the zip in it.
        CURRENT.mkdirs();
        File file = new File(CURRENT, name + ".wfz");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // Only this version differs between tests; watchface.xml always declares 1.3.
        put(zip, "description.xml", ("<watchface><version>" + version + "</version><title>Test</title>"
                + "<preview>bg.png</preview><settings>true</settings></watchface>").getBytes());
        put(zip, "watchface.xml", ("<watchface version=\"1.3\">"
                + "<item type=\"background\" config=\"@wfz/bg.png\"/>"
                + "<item type=\"graduation\" config=\"@wfz/graduation\"/>"
                + "<item type=\"timehand\" config=\"@wfz/timehand\"/>"
                + "<item type=\"datawidget\" id=\"0\" dataType=\"6\" x=\"110\" y=\"200\" model=\"0\"/>"
                + "<item type=\"timedigital\" x=\"110\" y=\"60\" width=\"100\" height=\"20\" font=\"@wfz/font\" color=\"#00FFFF\"/>"
                + "<item type=\"statusbar\" y=\"30\"/></watchface>").getBytes());
        // font.xml maps eleven characters, '0' to '9' and ':' (stored as colon.png), to white 10 x
        // 20 glyphs. The cyan seen later therefore comes from the item's color attribute, not from
        // the image.
        StringBuilder font = new StringBuilder("<font>");
        for (char c : "0123456789:".toCharArray()) {
            String png = "font/" + (c == ':' ? "colon" : String.valueOf(c)) + ".png";
            font.append("<item type=\"font\" charset=\"").append(c).append("\" config=\"@wfz/").append(png).append("\"/>");
            both(zip, png, png(10, 20, Color.WHITE, 0, 0, 10, 20));
        }
        put(zip, "font/font.xml", font.append("</font>").toString().getBytes());
        both(zip, "bg.png", png(320, 320, Color.RED, 0, 0, 320, 320));
        both(zip, "bg2.png", png(320, 320, Color.MAGENTA, 0, 0, 320, 320));
        // Only a 20 x 20 square near 12 o'clock is blue. Each hand fills only the top half of its
        // picture: rows 0 to 99 of 200 for the hour hand, and 0 to 139 of 280 for the minute hand.
        both(zip, "graduation/graduation.png", png(320, 320, Color.BLUE, 150, 5, 170, 25));
        both(zip, "timehand/hour.png", png(20, 200, Color.GREEN, 0, 0, 20, 100));
        both(zip, "timehand/minute.png", png(20, 280, Color.YELLOW, 0, 0, 20, 140));
        // Closing writes the zip's central directory; without it, the entries can't be listed when
        // the file is read.
        zip.close();
        return file;
    }

    /** The image and its low-power copy under 8c/. */
    private static void both(ZipOutputStream zip, String path, byte[] png) throws IOException {
        put(zip, path, png);
        // "timehand/hour.png" becomes "timehand/8c/hour.png". For "bg.png", lastIndexOf gives -1,
        // the prefix is empty, and the copy is "8c/bg.png".
        int slash = path.lastIndexOf('/');
        put(zip, path.substring(0, slash + 1) + "8c/" + path.substring(slash + 1), png);
    }

    private static void put(ZipOutputStream zip, String path, byte[] data) throws IOException {
        // ZipOutputStream takes one entry at a time, opened, written and closed in this order.
        zip.putNextEntry(new ZipEntry(path));
        zip.write(data);
        zip.closeEntry();
    }

    /** A transparent w x h PNG with one solid rectangle. */
    static byte[] png(int w, int h, int color, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The clip keeps drawColor inside the rectangle, right and bottom exclusive. The rest
        // keeps the zero, transparent pixels of a new bitmap.
        canvas.clipRect(left, top, right, bottom);
        canvas.drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the exact test colours read back after decoding.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static void deleteAll(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children go first, because deleting a non-empty folder fails.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
