/*
 * Builds small .wfz zip archives in a temporary folder and checks what WatchFaceExternalLoader
 * reads from them. Each test goes through the wfz helper. The helper writes description.xml,
 * watchface.xml and a 4×4 PNG preview, then opens the archive with getWatchFaceExternalLoader.
 * parseWatchFaceZipInfo and parseWatchFace are then asserted for their values, or for null when
 * the version, an attribute or the XML is rejected.
 */
package com.normezo.watch.watchface.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.normezo.watch.watchface.model.WatchFaceModuleItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A .wfz watch face made here loads through the zip loader with its description and items. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceZipLoaderTest {
    /**
     * Gives each test a fresh folder, so the archives named "a", "b" and "c" in one test cannot
     * clash with files from another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WatchFaceExternalLoader wfz(String name, String version, String watchface) throws Exception {
        // The default preview element names the preview.png entry, which the four-argument
        // overload always writes.
        return wfz(name, version, watchface, "<preview>preview.png</preview>");
    }

    private WatchFaceExternalLoader wfz(String name, String version, String watchface, String preview) throws Exception {
        // The label asserted later equals this file name, because description.xml carries no name
        // element of its own.
        File file = tmp.newFile(name + ".wfz");
        // Closing the stream at the end of the try block writes the zip's central directory, which
        // must happen before the loader opens the file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The preview fragment is inserted as given, so passing "" leaves no preview element
            // at all.
            put(zip, "description.xml", "<watchface><version>" + version + "</version>"
                    + preview + "<settings>true</settings></watchface>");
            put(zip, "watchface.xml", watchface);
            // The PNG entry is written even when the description omits the preview. A null preview
            // therefore comes from the description, not from a missing entry.
            zip.putNextEntry(new ZipEntry("preview.png"));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        return WatchFaceExternalLoader.getWatchFaceExternalLoader(file.getPath());
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        // putNextEntry closes any entry still open, so the helpers never call closeEntry.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void wfzLoadsItsDescriptionAndItems() throws Exception {
        WatchFaceExternalLoader loader = wfz("Blue face", "1.3", "<watchface version=\"1.3\">"
                + "<bg type=\"background\" config=\"@wfz/bg.png\"/>"
                + "<item type=\"datawidget\" id=\"2\" dataType=\"5\" x=\"40\" y=\"200\" model=\"1\"/></watchface>");
        WatchFaceZipInfo info = loader.parseWatchFaceZipInfo();
        assertEquals("Blue face", info.label);
        assertTrue(info.settings);
        assertNotNull(info.preview);
        List<WatchFaceModuleItem> items = loader.parseWatchFace().getWatchFaceItemList();
        // Both the bg element and the item element become items, in document order, so index 0 is
        // the background.
        assertEquals(2, items.size());
        assertEquals("@wfz/bg.png", items.get(0).getConfig());
        WatchFaceModuleItem widget = items.get(1);
        assertEquals(WatchFaceModuleItem.ITEM_DATA_WIDGET, WfzConstants.parseItemType(widget.getType()));
        assertEquals(2, widget.getId());
        assertEquals(5, widget.getDataType());
        assertEquals(200, widget.getY());
        assertEquals(1, widget.getModel());
        loader.close();
    }

    @Test
    public void newerVersionAndBadNumbersOrXmlAreRefused() throws Exception {
        // Version 1.4 is one step above the 1.3 used everywhere else, and the description is
        // refused as null.
        assertNull(wfz("a", "1.4", "<watchface/>").parseWatchFaceZipInfo());
        // A non-numeric x makes the whole parse return null rather than skipping the one item.
        assertNull(wfz("b", "1.3", "<watchface><i type=\"timehand\" x=\"ten\"/></watchface>").parseWatchFace());
        // Truncated XML yields null instead of an exception reaching the test.
        assertNull(wfz("c", "1.3", "<watchface><i type=").parseWatchFace());
    }

    @Test
    public void descriptionWithoutPreviewStillLoads() throws Exception {
        WatchFaceZipInfo info = wfz("Plain", "1.3", "<watchface/>", "").parseWatchFaceZipInfo();
        assertEquals("Plain", info.label);
        assertNull(info.preview);
    }
}
