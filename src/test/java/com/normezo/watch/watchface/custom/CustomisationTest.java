/*
 * Drives the settings screen, the photo picker and the config template for face Fourteen and for a
 * packaged wfz face. It checks the saved shared preferences, the broadcast, the recorded usage
 * event, the files under /sdcard/.watchface, and what WatchFaceConfig and WatchFaceConfigTemplate
 * read back. setUp clears cached singletons by reflection, binds a recording UbcService and mounts
 * external storage. It also makes AsyncTask work run inline and empties the photo directories,
 * which tearDown empties again. The helpers swipe pages, find a settings item's pager, finish an
 * activity through its lifecycle, write one-pixel photos and read saved values.
 */
package com.normezo.watch.watchface.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.normezo.watch.common.widget.VerticalViewPager;
import com.normezo.watch.watchface.AnalogWatchFaceFourteen;
import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.custom.presenter.DataManager;
import com.normezo.watch.watchface.custom.presenter.LoadResManager;
import com.normezo.watch.watchface.custom.ui.WatchFaceCustomActivity;
import com.normezo.watch.watchface.custom.ui.WatchFaceSettingsActivity;
import com.normezo.watch.watchface.custom.ui.WatchFaceSettingsFragment;
import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.wearubc.UbcInterface;
import com.normezo.watch.wearubc.UbcService;

import it.drbourbon.mywatchfaces.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The customisation screen and the photo picker, driven as the watch drives them. */
@RunWith(RobolectricTestRunner.class)
public class CustomisationTest {
    /**
     * This string serves both as the face's component class name and as the name of its
     * preferences file.
     */
    static final String FOURTEEN = "com.normezo.watch.watchface.AnalogWatchFaceFourteen";
    /**
     * A fixed path shared by every test, which is why setUp and tearDown both empty it.
     */
    static final File SDCARD = new File("/sdcard/.watchface");
    Application app;

    @Before
    public void setUp() throws Exception {
        // Fetched in setUp because each test gets its own application instance.
        app = RuntimeEnvironment.getApplication();
        // The singletons keep the context of the test that made them.
        for (Object[] f : new Object[][] {{DataManager.class, "sInstance"}, {LoadResManager.class, "sInstance"},
                {UbcInterface.class, "sHandler"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            // Setting the field to null makes the next getInstance build a singleton around this
            // test's application.
            field.set(null, null);
        }
        // EVENTS is static, so events from earlier tests would otherwise sit at index 0.
        UbcService.EVENTS.clear();
        Intent ubc = new Intent("android.intent.action.UBC_SERVICE").setClassName(app, UbcService.class.getName());
        // The binding matches this action and class name, so the UBC code reaches the recording
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ubc, ubc.getComponent(),
                Robolectric.setupService(UbcService.class).onBind(ubc));
        // Mounted storage lets code that checks the storage state go on to read and write under
        // SDCARD.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask work then runs on the calling thread, so idle() is enough to see its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears photos left by an earlier run before this test writes its own.
        tearDown();
    }

    @After
    public void tearDown() {
        for (String dir : new String[] {"customBg", "customSlptBg", "current"}) {
            File[] files = new File(SDCARD, dir).listFiles();
            // listFiles returns null for a missing directory; only files are deleted, and the
            // directories themselves remain.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    static void idle() {
        // Two seconds of looper time let posted work, animations and page settling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void swipeUp(View pager) {
        long t = SystemClock.uptimeMillis();
        // Down at y 280, then moves at y 250, 220 and so on down to 40, 10 ms apart, then up: an
        // upward drag of 240 pixels.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 280, 0));
        for (int y = 250; y >= 40; y -= 30) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 160, 40, 0));
        // Idling lets the pager settle on its next page before the next swipe.
        idle();
    }

    ActivityController<WatchFaceSettingsActivity> openSettings() {
        // as the wallpaper description opens it: no extras, Fourteen is the current face
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, FOURTEEN));
        Intent intent = new Intent(app, WatchFaceSettingsActivity.class);
        // setup() runs create, start, post-create, resume and visible.
        ActivityController<WatchFaceSettingsActivity> c = Robolectric.buildActivity(WatchFaceSettingsActivity.class, intent).setup();
        idle();
        return c;
    }

    /** The vertical pager of the settings item of the given type (3: the first data widget). */
    static VerticalViewPager pager(FragmentActivity activity, int type) {
        // The loop has no bound: a missing type ends in an exception, not a null return.
        for (int i = 0; ; i++) {
            // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
            // format, so only fragments already created are found.
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.custom_pager + ":" + i);
            if (((WatchFaceSettingsFragment) f).getItemType() == type) {
                return (VerticalViewPager) f.getView().findViewById(R.id.custom_view_pager);
            }
        }
    }

    static void leave(ActivityController<? extends Activity> c) {
        // finish() comes first, so the activity is finishing while it pauses and stops.
        c.get().finish();
        c.pause().stop().destroy();
        idle();
    }

    static void photo(String dir, String name, int color) throws Exception {
        new File(SDCARD, dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SDCARD, dir + "/" + name))) {
            // A 1 by 1 PNG whose single pixel is the given colour.
            Bitmap.createBitmap(new int[] {color}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    String saved(String key) {
        // Returns null when the key was never saved.
        return app.getSharedPreferences(FOURTEEN, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(instrumentedPackages = "com.normezo.watch.watchface", qualifiers = "w320dp-h320dp-round")
    public void leavingSettingsSavesChoicesBroadcastsAndRecordsUsage() throws Exception {
        ActivityController<WatchFaceSettingsActivity> c = openSettings();
        // One swipe on each of the types 0 to 3 moves each item to its next option.
        for (int type : new int[] {0, 1, 2, 3}) {
            swipeUp(pager(c.get(), type));
        }
        leave(c);

        // The expected saved values are the options that follow each item's current choice.
        assertEquals("@drawable/watchface_bg_analog_thirteen", saved("Background"));
        assertEquals("@assets/timehand/04", saved("TimeHand"));
        assertEquals("@assets/graduation/06", saved("Graduation"));
        assertTrue(saved("DataWidget0").contains("\"dataType\":1"));
        // Index 0 means this must be the first broadcast sent in this test.
        assertEquals(WatchFaceSettingsActivity.ACTION_WATCHFACE_CONFIG_CHANGED,
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The event's "_data" field is Base64 text; flag 0 is Base64.DEFAULT.
        String event = new String(Base64.decode(UbcService.EVENTS.get(0).getAsString("_data"), 0));
        assertTrue(event, event.contains("watchface0001") && event.contains("watchface_bg_analog_thirteen"));

        // What the face and its low-power twin read back; the face draws the new background.
        WatchFaceConfig config = WatchFaceConfig.getWatchFaceConfig(app, FOURTEEN);
        // open throws if no asset exists at that path, so this line checks that the low-power
        // background path resolves.
        app.getAssets().open(config.getBgPathSlpt()).close();
        assertEquals("graduation/06/8c/graduation.png", config.getGraduationPathSlpt());
        assertEquals("timehand/04/8c/hour_%d.png.color_map", config.getHourPathSlpt());
        assertEquals(1, config.getDataWidgets().get(0).getDataType());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The face is started the same way as in the frame checks: sticky battery state, then
        // engine create and visibility.
        CanvasWatchFaceService.Engine engine = Robolectric.buildService(AnalogWatchFaceFourteen.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        idle();
        Calendar time = Calendar.getInstance();
        time.set(2026, 0, 5, 10, 20, 40);
        // The clock is set to 10:20:40 on a January date, and the milliseconds field is left as it
        // was.
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, 320, 320));
        // at five o'clock, clear of the hands at 10:20:40 and of the widgets
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.watchface_bg_analog_thirteen).getPixel(210, 247),
                frame.getPixel(210, 247));
    }

    ActivityController<WatchFaceCustomActivity> openPicker(Intent intent) {
        // The picker is built from whatever intent it is given: the one the settings screen
        // started, or one with explicit extras.
        ActivityController<WatchFaceCustomActivity> c = Robolectric.buildActivity(WatchFaceCustomActivity.class, intent).setup();
        idle();
        return c;
    }

    static View cell(Activity picker, int child, int id) {
        // Looks up the given view id inside the child at that index of the picker's list view.
        return ((ViewGroup) picker.findViewById(R.id.rece_view)).getChildAt(child).findViewById(id);
    }

    @Test
    public void pickedPhotoBecomesTheBackground() throws Exception {
        photo("customBg", "a.png", 0xFF00FF00);
        photo("customSlptBg", "a.png", 0xFF00FF00);
        ActivityController<WatchFaceSettingsActivity> settings = openSettings();
        VerticalViewPager backgrounds = pager(settings.get(), 0);
        // Pages are selected by position, so the last position is the final background option.
        backgrounds.setCurrentItem(backgrounds.getAdapter().getCount() - 1);
        idle();
        // The page view's tag equals its position; clicking it starts the picker for a result.
        backgrounds.findViewWithTag(backgrounds.getAdapter().getCount() - 1).performClick();
        // The started intent is kept so that the result can be delivered back under the same
        // request.
        Intent started = shadowOf(settings.get()).getNextStartedActivityForResult().intent;

        Activity picker = openPicker(started).get();
        // Child 1 is selected and then confirmed; confirming must finish the picker.
        cell(picker, 1, R.id.iv_content).performClick();
        picker.findViewById(R.id.ll_control_btn).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and data are handed to the settings activity as though the
        // picker had returned.
        shadowOf(settings.get()).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        leave(settings);

        assertEquals("@customBg/a.png", saved("Background"));
        WatchFaceConfig config = WatchFaceConfig.getWatchFaceConfig(app, FOURTEEN);
        // 4 is the background type the config reports for a custom photo.
        assertEquals(4, config.getBgType());
        // The low-power path must point to an existing file, not to an asset.
        assertTrue(new File(config.getBgPathSlpt()).isFile());
    }

    @Test
    public void deletedPhotoIsGoneAndTheRestStaySelectable() throws Exception {
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            photo("customBg", name, 0xFF0000FF);
            photo("customSlptBg", name, 0xFF0000FF);
        }
        // listFiles order is not specified, so the order found here decides which photo gets
        // deleted and which one gets picked.
        File[] order = new File(SDCARD, "customBg").listFiles();
        // An empty copy under the app's files directory must also go when its photo is deleted.
        File copy = new File(app.getFilesDir(), "watchface/customBg/" + order[0].getName());
        copy.getParentFile().mkdirs();
        copy.createNewFile();
        Activity picker = openPicker(new Intent(app, WatchFaceCustomActivity.class)
                .putExtra("normezo.watchface.servicename", FOURTEEN).putExtra("normezo.watchface.customtype", 0)).get();

        // A long press reveals the delete control of child 1, which holds order[0].
        cell(picker, 1, R.id.iv_content).performLongClick();
        cell(picker, 1, R.id.iv_delete).performClick();
        picker.findViewById(R.id.ll_control_btn).performClick();
        // After the deletion, child 2 must correspond to order[2].
        cell(picker, 2, R.id.iv_content).performClick();
        picker.findViewById(R.id.ll_control_btn).performClick();

        // All three copies of the deleted photo must be gone: the external copy, the internal copy
        // and the low-power copy.
        assertFalse(order[0].exists() || copy.exists() || new File(SDCARD, "customSlptBg/" + order[0].getName()).exists());
        assertTrue(order[1].exists());
        assertEquals("@customBg/" + order[2].getName(), saved("Background"));
    }

    @Test
    public void savedIndexIsTheOptionWhoseConfigEqualsTheSavedValue() {
        // The saved TimeHand is a known option, Graduation is an unknown value, and DataWidget1
        // stores data type 5.
        app.getSharedPreferences(FOURTEEN, Context.MODE_PRIVATE).edit().putString("TimeHand", "@assets/timehand/04")
                .putString("Graduation", "@assets/nothing").putString("DataWidget1",
                new WatchFaceConfigTemplate.DataWidgetConfig(1, 5, 119, 187, 0, null, null).getConfig()).commit();
        WatchFaceConfigTemplate template = new WatchFaceConfigTemplate(app, FOURTEEN, WatchFaceResType.NORMAL);
        // The saved hand value equals the config of option 1.
        assertEquals(1, template.getSavedTimeHandIndex());
        // An unknown value falls back to the face's own choice.
        assertEquals(0, template.getSavedGraduationIndex());
        // In slot 1, the option whose config equals the saved type-5 value sits at index 4.
        assertEquals(4, template.getDataWidgetPositionConfigs().get(1).getSavedDataWidgetIndex());
    }

    static void entry(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        // A null text means the entry gets a 4 by 4 PNG instead; putNextEntry closes the previous
        // entry.
        if (text != null) {
            zip.write(text.getBytes("UTF-8"));
        } else {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
    }

    @Test
    public void wfzFaceTemplateListsItsOptions() throws Exception {
        new File(SDCARD, "current").mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(SDCARD, "current/t.wfz")))) {
            // The descriptor declares a background with a mask, a data widget with id 5 and a
            // digital time, each pointing to its own option list.
            entry(zip, "watchface.xml", "<WatchFace version=\"1.3\">"
                    + "<i type=\"background\" config=\"@wfz/a.png\" configList=\"bg.xml\" mask=\"@wfz/m.png,@wfz/m.png\"/>"
                    + "<i type=\"datawidget\" id=\"5\" x=\"10\" y=\"20\" dataType=\"8\" configList=\"dw.xml\"/>"
                    + "<i type=\"timedigital\" x=\"1\" font=\"@wfz/f\" color=\"#ff0000\" configList=\"td.xml\"/></WatchFace>");
            entry(zip, "bg.xml", "<l><o config=\"@wfz/a.png\" preview=\"@wfz/a.png\"/><o config=\"@wfz/b.png\"/></l>");
            entry(zip, "dw.xml", "<l><o dataType=\"8\" preview=\"@wfz/a.png\"/><o dataType=\"5\" model=\"1\"/></l>");
            entry(zip, "td.xml", "<l><o x=\"1\" font=\"@wfz/f\" color=\"#ff0000\"/></l>");
            entry(zip, "a.png", null);
            entry(zip, "m.png", null);
        }
        // b.png is the second option in bg.xml, so the saved index must be 1.
        DataManager.getInstance(app).saveCustomReslut("t.wfz", "Background", "@wfz/b.png", WatchFaceResType.ZIP);
        WatchFaceConfigTemplate template = new WatchFaceConfigTemplate(app, "t.wfz", WatchFaceResType.ZIP);

        assertEquals(1, template.getSavedBackgroundIndex());
        // Only the first background option declares a preview.
        assertNotNull(template.getBackgrounds().get(0).getPreviewDrawable());
        assertNotNull(template.getBackgroundMask().getFgDrawable());
        WatchFaceConfigTemplate.DataWidgetPositionConfig slot = template.getDataWidgetPositionConfigs().get(0);
        // The slot key combines "DataWidget" with the widget's id attribute, 5.
        assertEquals("DataWidget5", slot.KEY);
        // The second option in dw.xml sets model 1, which must survive a round trip through its
        // config string.
        assertEquals(1, new WatchFaceConfigTemplate.DataWidgetConfig(slot.getDataWidgetConfigs().get(1).getConfig()).getModel());
        assertEquals(0, template.getSavedTimeDigitalIndex());
        // The colour #ff0000 is stored as the signed int of 0xFFFF0000, which is -65536.
        assertTrue(template.getTimeDigitals().get(0).getConfig().contains("\"color\":-65536"));
        // The descriptor has no time-hand item, so there is no hand list.
        assertEquals(null, template.getTimeHands());
    }
}
