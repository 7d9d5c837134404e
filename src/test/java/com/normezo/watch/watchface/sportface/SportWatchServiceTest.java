/*
 * Starts each sport service with a clockperiod extra against a fresh SlptClockServiceStub, then
 * inspects the Clock the service registered. A Clock holds views in tree order, each with a depth,
 * position, kind and picture indices, plus picture groups holding the decoded images. The items
 * helper reduces the tree to a string of value views and the position of the top-level block each
 * belongs to, so layouts can be compared in one assertion. Settings and system properties written
 * before start select units, hour format, item order and background.
 */
package com.normezo.watch.watchface.sportface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.solvodor.iwds.slpt.stub.SlptClockServiceStub;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.Clock;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.List;

/** Each sport service writes its screen and puts the low-power display in sport mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportWatchServiceTest {
    /**
     * Only views of these kinds count as values in items; titles, backgrounds and containers are
     * skipped.
     */
    private static final List<String> VALUES = Arrays.asList("SlptSportHView", "SlptDistanceFView",
            "SlptPaceMView", "SlptHeartRateSview", "SlptCaloriesView", "SlptSpeedMView");
    private final Application app = RuntimeEnvironment.getApplication();
    private SlptClockServiceStub clockService;

    /**
     * Runs before each test, and the last test calls it again per service, so the clocks map
     * starts empty every time.
     */
    @Before
    public void bindClockService() {
        clockService = Robolectric.setupService(SlptClockServiceStub.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SlptClockServiceStub.class), clockService.onBind(null));
    }

    private Clock start() {
        Robolectric.buildService(SportWatchService.class,
                new Intent(app, SportWatchService.class).putExtra("clockperiod", 30)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return clockService.clock("slptSportSview");
    }

    /** The value views in tree order, each with the position of its top-level block. */
    private static String items(Clock clock) {
        StringBuilder out = new StringBuilder();
        // Holds the position of the latest depth-1 view. A value view nested below it is reported
        // at that block's position, not its own.
        String at = "";
        for (View view : clock.views) {
            if (view.depth == 1) {
                at = "@" + view.x + "," + view.y;
            }
            if (VALUES.contains(view.kind)) {
                // substring(4) drops the "Slpt" prefix, turning SlptSportHView at block 0,43 into
                // "SportHView@0,43".
                out.append(view.kind.substring(4)).append(at).append(' ');
            }
        }
        // trim removes the trailing space, and a clock without value views gives "".
        return out.toString().trim();
    }

    @Test
    public void defaultOrderThenSportModeSettings() {
        // A 24-hour setting shows up as HourFormat=1, and measurement 1 as Measurement=1.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Settings.Secure.putInt(app.getContentResolver(), "measurement", 1);
        Clock clock = start();
        // In the default order distance and pace share the row at y 131, at x 0 and x 160, between
        // the top block at y 43 and heart rate at y 219.
        assertEquals("SportHView@0,43 DistanceFView@0,131 PaceMView@160,131 HeartRateSview@0,219", items(clock));
        // The whole state map is compared as text, so any extra or missing pushed key fails the
        // test.
        assertEquals("{ClockPeriod=30, HourFormat=1, Measurement=1, Slpt=true, SportMode=true}",
                clockService.state.toString());
    }

    @Test
    public void configuredOrderFillsTheSlots() {
        Settings.System.putString(app.getContentResolver(), "sport_item_order1", "4,2,5");
        // The configured list replaces the default order, and its views fill the same two
        // half-width slots at y 131 that the default order uses.
        assertEquals("SportHView@0,43 HeartRateSview@0,131 CaloriesView@160,131", items(start()));
    }

    @Test
    public void halfWidthSlotGetsTheShortEnglishTitle() {
        ShadowSystemProperties.override("ro.build.oversea", "1");
        Settings.System.putString(app.getContentResolver(), "sport_item_order1", "6,2,5");
        Clock clock = start();
        View title = null;
        boolean afterSpeed = false;
        // afterSpeed turns true at the speed view, and the first depth-1 view from there on is
        // taken as the title block checked below.
        for (View view : clock.views) {
            afterSpeed |= view.kind.equals("SlptSpeedMView");
            if (afterSpeed && view.depth == 1 && title == null) {
                title = view;
            }
        }
        // pictures[0] indexes the first picture group, and that title image must be 140 pixels
        // wide.
        assertEquals(140, clock.pictureGroups.values().iterator().next().get(title.pictures[0]).width);
    }

    @Test
    public void sixItemsOnTheRunningBackground() {
        // Lock source 6 selects the running background with its six-item layout.
        Settings.System.putInt(app.getContentResolver(), "key_sport_lock_source", 6);
        Clock clock = start();
        assertEquals("SportHView@65,43 CaloriesView@8,115 DistanceFView@115,115 HeartRateSview@235,115"
                + " SpeedMView@53,210 PaceMView@168,210", items(clock));
        // the background is the first picture view: the running one has a blue bar at y 104
        int background = clock.views.get(1).pictures[0];
        // Pixels are row-major with a width of 320, so index 105 * 320 + 160 is column 160 of row
        // 105, inside the blue bar.
        int[] pixels = clock.pictureGroups.values().iterator().next().get(background).pixels;
        assertEquals(0xFF0000FF, pixels[105 * 320 + 160]);
    }

    @Test
    public void everyOtherSportServiceWritesItsScreenInSportMode() {
        List<Class<? extends Service>> services = Arrays.asList(WalkWatchService.class,
                CrossContryWatchService.class, IndoorRunService.class, OutdoorRidingWatchService.class,
                IndoorRidingService.class, EppiticalService.class, SportWatchService.class);
        for (Class<? extends Service> service : services) {
            // A fresh stub per service keeps earlier services' clocks out of the size check below.
            bindClockService();
            Intent intent = new Intent(app, service).putExtra("clockperiod", 60);
            // a fourth start still asks for its intent back after a restart
            assertEquals(service.getSimpleName(), Service.START_REDELIVER_INTENT,
                    Robolectric.buildService(service, intent).create().get().onStartCommand(intent, 0, 4));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(service.getSimpleName(), 1, clockService.clocks.size());
            Clock clock = clockService.clocks.values().iterator().next();
            assertTrue(service.getSimpleName(), clock.views.size() > 5);
            for (View view : clock.views) {
                for (int picture : view.pictures) {
                    // A negative picture index would mean the view points at no picture, and the
                    // message names the service and view.
                    assertFalse(service.getSimpleName() + " " + view, picture < 0);
                }
            }
            assertEquals(service.getSimpleName(), 60, clockService.state.get("ClockPeriod"));
            // Every listed service must push both the period from its intent and sport mode.
            assertEquals(service.getSimpleName(), true, clockService.state.get("SportMode"));
        }
    }
}
