/*
 * Starts each low-power clock service against SlptClockServiceStub, which is bound in place of the
 * real clock service, and then inspects what the stub recorded. The stub keeps clocks keyed by
 * simple class name, each with its views, picture groups and pre-drawn groups, plus one shared
 * state map. Before each test the stub is created and registered for binding. start() then sends a
 * start command and drains the main looper, so the asynchronous bind and write finish before
 * anything is read. The checks cover layout integrity for every listed clock, digit pictures, the
 * 12/24-hour switch, rewriting after a disconnect, choices saved by the normal Fourteen face, and
 * data-widget type filtering.
 */
package com.normezo.watch.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import com.normezo.watch.watchface.sportface.LockScreenLayout;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate.DataWidgetConfig;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.Clock;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.Picture;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The low-power clocks write their layouts to the low-power clock service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlptClockJobsTest {
    /**
     * Settings, shared preferences, files and bound services all go through this one Robolectric
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh stub each test; every clock started in a test writes into this same instance, so its
     * state map holds the latest writes.
     */
    private SlptClockServiceStub service;

    @Before
    public void registerClockService() {
        // setupService also runs onCreate, so the stub is ready before its binder is handed out.
        service = Robolectric.setupService(SlptClockServiceStub.class);
        // Any bindService call for this component now receives the stub's binder; without this the
        // clocks could not connect and nothing would be recorded.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SlptClockServiceStub.class), service.onBind(null));
    }

    /**
     * Returns the recorded clock or null if the clock wrote nothing; the lookup key is the clock's
     * simple class name, so a subclass is found under its own name.
     */
    private Clock start(ServiceController<? extends AbstractSlptClock> clock) {
        // Flags 0 and start id 1; the clock begins its bind and write from here.
        clock.startCommand(0, 1);
        // The bind callback and the write are posted to the main looper, so they only run once it
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return service.clocks.get(clock.get().getClass().getSimpleName());
    }

    /**
     * Writes the system 12/24-hour setting ("12" or "24") that the clock reads when it starts.
     */
    private void hourSystemSetting(String value) {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, value);
    }

    @Test
    public void everyClockWritesItsLayoutWithAllPictures() {
        List<Class<? extends AbstractSlptClock>> clocks = List.of(AnalogWatchFaceNineSlpt.class,
                AnalogWatchFaceTenSlpt.class, AnalogWatchFaceThirteenSlpt.class,
                AnalogWatchFaceFourteenSlpt.class, AnalogWatchFaceFifteenSlpt.class,
                BlueAnalogSlptClock.class, ClassicAnalogSlptClock.class, CubeDigitalSlptClock.class, DigitalWatchFaceSportOneSlpt.class,
                DigitalWatchFaceSportTwoSlpt.class, DigitalWatchFaceSportSixSlpt.class,
                DigitalWatchFaceSporttwelveSlpt.class, LockScreenLayout.class);
        for (Class<? extends AbstractSlptClock> cls : clocks) {
            // Each class gets its own controller, but all of them write into the shared stub.
            Clock clock = start(Robolectric.buildService(cls).create());
            String name = cls.getSimpleName();
            assertNotNull(name, clock);
            // A layout with only one view fails here, so each clock must contribute more than one
            // view.
            assertTrue(name, clock.views.size() > 1);
            // The picture group is looked up by the clock's name; with 10 pictures, the valid
            // indices are 0 to 9.
            int pictures = clock.pictureGroups.get(name).size();
            for (View view : clock.views) {
                for (int p : view.pictures) {
                    assertTrue(name + " " + view, p >= 0 && p < pictures);
                }
                // A view with an empty group string has no pre-drawn set and is skipped.
                if (!view.group.isEmpty()) {
                    // Every named group must hold exactly 16 pre-drawn entries.
                    assertEquals(name + " " + view, 16, clock.preDrawed.get(view.group).size());
                }
            }
            // These flags are read after each clock in turn, so every clock must leave Slpt on and
            // SportMode off.
            assertEquals(name, Boolean.TRUE, service.state.get("Slpt"));
            assertEquals(name, Boolean.FALSE, service.state.get("SportMode"));
        }
    }

    @Test
    public void numberViewWithTextAttributesOnlyDrawsItsDigits() {
        Clock clock = start(Robolectric.buildService(DigitalWatchFaceSportTwoSlpt.class).create());
        // get() throws if no view of this kind exists, which fails the test before the size check.
        View hour = clock.views.stream().filter(v -> v.kind.equals("SlptHourHView")).findFirst().get();
        // One picture per digit, so position 8 is the picture for the digit 8.
        assertEquals(10, hour.pictures.length);
        Picture eight = clock.pictureGroups.get("DigitalWatchFaceSportTwoSlpt").get(hour.pictures[8]);
        // A digit drawn with the text attributes must contain at least one pure white pixel.
        assertTrue(Arrays.stream(eight.pixels).anyMatch(p -> p == Color.WHITE));
    }

    @Test
    public void twelveHourSwitchOfSportOneFollowsEachStart() {
        // The same controller is started twice, so the second start must read the setting again
        // rather than reuse the first layout.
        ServiceController<DigitalWatchFaceSportOneSlpt> clock =
                Robolectric.buildService(DigitalWatchFaceSportOneSlpt.class).create();
        hourSystemSetting("12");
        // Under "12" the stub records HourFormat 0.
        int twelveHourViews = start(clock).views.size();
        assertEquals(0, service.state.get("HourFormat"));
        hourSystemSetting("24");
        // AM and PM marks leave the layout and the 24-hour format comes back.
        assertEquals(twelveHourViews - 2, start(clock).views.size());
        // Under "24" the stub records HourFormat 1.
        assertEquals(1, service.state.get("HourFormat"));
    }

    @Test
    public void clockIsWrittenAgainWhenTheServiceComesBack() {
        start(Robolectric.buildService(BlueAnalogSlptClock.class).create());
        // Emptying the map means only a fresh write can make the lookup below succeed.
        service.clocks.clear();
        // The first bound connection is told the service went away; the clock must write its
        // layout again with no new start command.
        shadowOf(app).getBoundServiceConnections().get(0)
                .onServiceDisconnected(new ComponentName(app, SlptClockServiceStub.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service.clocks.get("BlueAnalogSlptClock"));
    }

    @Test
    public void savedChoicesOfFourteenReachItsTwin() throws Exception {
        // The 40 by 30 size makes the photo distinguishable from any packaged background by its
        // width alone.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        // The same photo goes under both directory names inside files/watchface.
        for (String dir : new String[] {"customBg", "customSlptBg"}) {
            File file = new File(app.getFilesDir(), "watchface/" + dir + "/photo.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The preferences file is named after the normal face, AnalogWatchFaceFourteen, yet the
        // low-power twin is what reads it here.
        app.getSharedPreferences(AnalogWatchFaceFourteen.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("Background", "@customBg/photo.png")
                .putString("TimeHand", "@assets/timehand/04")
                .putString("DataWidget0", new DataWidgetConfig(0, 5, 52, 118, 0, null, null).getConfig())
                .commit();
        Clock clock = start(Robolectric.buildService(AnalogWatchFaceFourteenSlpt.class).create());
        // The background is expected as the first picture of the view at index 1.
        Picture bg = clock.pictureGroups.get("AnalogWatchFaceFourteenSlpt").get(clock.views.get(1).pictures[0]);
        assertEquals(40, bg.width);
        assertEquals(Color.MAGENTA, bg.pixels[0]);
        // The chosen hand set must appear as a pre-drawn group under this exact key.
        assertTrue(clock.preDrawed.containsKey("timehand/04/8c/hour_0.png.color_map"));
        // The saved DataWidget0 value must turn into a last-heart-rate view.
        assertTrue(clock.views.stream().anyMatch(v -> v.kind.equals("SlptLastHeartRateView")));
    }

    @Test
    public void dataWidgetForKnownTypeOnly() {
        // Only create() runs, with no start command, so getDataWidget is called directly without
        // any service write.
        AbstractSlptClock clock = Robolectric.buildService(AnalogWatchFaceNineSlpt.class).create().get();
        // Only the second constructor argument differs: 10 yields a widget and 7 yields null.
        assertNotNull(clock.getDataWidget(new DataWidgetConfig(0, 10, 52, 118, 0, null, null)));
        assertNull(clock.getDataWidget(new DataWidgetConfig(0, 7, 52, 118, 0, null, null)));
    }
}
