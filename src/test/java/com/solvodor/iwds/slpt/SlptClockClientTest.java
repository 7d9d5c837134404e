/*
 * Exercises SlptClockClient against SlptClockServiceStub, a Robolectric service whose binder is
 * registered before each test so that bindService reaches it. connect() binds under the name
 * "face" and idles the main looper so that the connection callbacks run and are counted. Each test
 * builds a view tree of pictures, text digits or pre-drawn run-length frames, enables it with
 * tryEnableClock, then reads back what the service stored: a flat view list beginning with the
 * root, indexes into the "face" picture list, decoded pixels, frames, settings and lockOwner.
 */
package com.solvodor.iwds.slpt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Looper;

import com.solvodor.iwds.slpt.stub.SlptClockServiceStub;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.Frame;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.Picture;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub.View;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup.PreDrawedPicture;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.digital.SlptHourHView;
import com.solvodor.iwds.slpt.view.predrawed.SlptPredrawedMinuteView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/** Writing low-power clocks and settings through SlptClockClient to the clock service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlptClockClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SlptClockClient client = new SlptClockClient();
    private SlptClockServiceStub service;
    /**
     * JUnit makes a new instance for each test, so the client and both counters start fresh every
     * time.
     */
    private int connects;
    private int disconnects;

    @Before
    public void registerClockService() {
        // setupService creates the service and runs its onCreate; onBind(null) gives the binder
        // that the shadow returns for any bind to that component.
        service = Robolectric.setupService(SlptClockServiceStub.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SlptClockServiceStub.class), service.onBind(null));
    }

    private void connect() {
        assertTrue(client.bindService(app, "face", new SlptClockClient.Callback() {
            @Override
            public void onServiceConnected() {
                connects++;
            }

            @Override
            public void onServiceDisconnected() {
                disconnects++;
            }
        }));
        // bindService posts onServiceConnected to the main looper, so the client is not connected
        // until this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the bytes decode back to the exact
        // pixels that the assertions compare.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Frames of the given run count; a wrong data_count makes the frame corrupt. */
    private static PreDrawedPictureGroup hand(int frames, int runs, int dataCount) {
        PreDrawedPictureGroup group = new PreDrawedPictureGroup();
        group.setName("minute");
        for (int i = 0; i < frames; i++) {
            // Each run is two little-endian ints, a value and a pixel count, so 8 bytes per run.
            ByteBuffer mem = ByteBuffer.allocate(runs * 8).order(ByteOrder.LITTLE_ENDIAN);
            for (int r = 0; r < runs; r++) {
                // Runs alternate between value 0 and 0xFFFF0000 + i, so every frame differs. All
                // runs but the last cover 10 pixels and the last covers the rest, so the counts
                // total 102400. With 2000 runs that gives 1999 × 10 = 19990, and the last run
                // covers 82410.
                mem.putInt(r % 2 == 0 ? 0 : 0xFFFF0000 + i).putInt(r < runs - 1 ? 10 : 320 * 320 - 10 * (runs - 1));
            }
            PreDrawedPicture frame = new PreDrawedPicture();
            frame.index = i;
            frame.width = 320;
            frame.height = 320;
            // Set apart from runs, so a caller can make it disagree; hand(1, 4, 5) declares 5 runs
            // where mem holds 4.
            frame.data_count = dataCount;
            frame.mem = mem.array();
            // The whole array, runs × 8 bytes: 16000 for 2000 runs.
            frame.memLen = frame.mem.length;
            group.add(frame);
        }
        return group;
    }

    @Test
    public void clockTreeArrivesWithItsPixelsAndViews() {
        // Alternating columns give 12800 runs, more than one RleBuffer batch holds.
        int[] stripes = new int[320 * 40];
        for (int i = 0; i < stripes.length; i++) {
            stripes[i] = i % 2 == 0 ? 0xFF0000FF : 0xFFFFFF00;
        }
        // A 1 × 2 red-over-green picture for the digit "0", compared pixel for pixel later.
        Bitmap digit = Bitmap.createBitmap(new int[] {0xFFFF0000, 0xFF00FF00}, 1, 2, Bitmap.Config.ARGB_8888);
        SlptAbsoluteLayout root = new SlptAbsoluteLayout();
        SlptPictureView bg = new SlptPictureView();
        bg.setImagePicture(png(Bitmap.createBitmap(stripes, 320, 40, Bitmap.Config.ARGB_8888)));
        bg.setStart(0, 140);
        SlptPictureView missing = new SlptPictureView();
        // A view with no image; the service records its picture index as -1.
        missing.setImagePicture(null);
        SlptHourHView hour = new SlptHourHView();
        hour.setStringPictureArray(new String[] {"0", "1"});
        // "1" has no picture, so the client has to render it from the text attributes set next (30
        // px, green, bold); the height and green-pixel checks below test that rendering.
        hour.setImagePictureArray(new byte[][] {png(digit), null});
        hour.setTextAttr(30f, 0xFF00FF00, Typeface.DEFAULT_BOLD);
        hour.setStart(100, 20);
        root.add(bg);
        root.add(missing);
        root.add(hour);

        connect();
        assertTrue(client.tryEnableClock(new SlptClock(root)));

        SlptClockServiceStub.Clock clock = service.clock("face");
        List<View> views = clock.views;
        // The root plus its three children, in the order they were added.
        assertEquals(4, views.size());
        assertEquals("SlptAbsoluteLayout", views.get(0).kind);
        assertEquals("SlptPictureView", views.get(1).kind);
        assertEquals(140, views.get(1).y);
        assertArrayEquals(new int[] {-1}, views.get(2).pictures);
        assertEquals("SlptHourHView", views.get(3).kind);
        assertEquals(100, views.get(3).x);
        // Pictures are stored in a list under the clock's name, and each view holds indexes into
        // it.
        List<Picture> pictures = clock.pictureGroups.get("face");
        // All 12800 single-pixel runs arrive intact even though they span more than one RleBuffer
        // batch.
        assertArrayEquals(stripes, pictures.get(views.get(1).pictures[0]).pixels);
        assertArrayEquals(new int[] {0xFFFF0000, 0xFF00FF00}, pictures.get(views.get(3).pictures[0]).pixels);
        Picture one = pictures.get(views.get(3).pictures[1]);
        assertTrue(one.height >= 30);
        int green = 0;
        for (int pixel : one.pixels) {
            green += pixel == 0xFF00FF00 ? 1 : 0;
        }
        assertTrue(green > 10);
        // The lock taken for the write is released again after a successful write.
        assertNull(service.lockOwner);
    }

    @Test
    public void preDrawnGroupLargerThanOneParcelArrivesWhole() {
        // Three frames of 2000 runs, 16000 bytes of mem each.
        PreDrawedPictureGroup group = hand(3, 2000, 2000);
        SlptPredrawedMinuteView minute = new SlptPredrawedMinuteView();
        minute.setPreDrawedPicture(group);
        SlptAbsoluteLayout root = new SlptAbsoluteLayout();
        root.add(minute);

        connect();
        assertTrue(client.tryEnableClock(new SlptClock(root)));

        List<Frame> frames = service.clock("face").preDrawed.get("minute");
        assertEquals(3, frames.size());
        for (int i = 0; i < 3; i++) {
            // Each frame's runs must match its mem byte for byte, so no batch was dropped or
            // reordered.
            assertArrayEquals(group.get(i).mem, frames.get(i).runs);
        }
        // Index 1 is the minute view after the root; it refers to its frames by the group name.
        assertEquals("minute", service.clock("face").views.get(1).group);
    }

    @Test
    public void failedWriteReturnsFalseAndUnlocks() {
        SlptPredrawedMinuteView minute = new SlptPredrawedMinuteView();
        minute.setPreDrawedPicture(hand(1, 4, 5));
        SlptAbsoluteLayout root = new SlptAbsoluteLayout();
        root.add(minute);

        connect();
        // The corrupt frame makes the write fail, and tryEnableClock reports false rather than
        // throwing.
        assertFalse(client.tryEnableClock(new SlptClock(root)));
        // The lock is released on the failure path too.
        assertNull(service.lockOwner);
        assertNull(service.clock("face").sview);
    }

    @Test
    public void settersReachTheServiceOnlyWhileConnected() {
        // Called before binding, the setter neither throws nor reaches the service.
        client.setHourFormat(1);
        assertFalse(client.serviceIsConnected());
        assertFalse(service.state.containsKey("HourFormat"));

        connect();
        assertEquals(1, connects);
        client.setHourFormat(1);
        client.setTodayDistance(2.5f);
        assertEquals(1, service.state.get("HourFormat"));
        assertEquals(2.5f, service.state.get("TodayDistance"));

        // Simulates losing the service through the same ServiceConnection callback that the client
        // registered.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(app, SlptClockServiceStub.class));
        }
        assertEquals(1, disconnects);
        client.setHourFormat(0);
        // After the disconnect, setting 0 does not reach the service, so the earlier 1 remains.
        assertEquals(1, service.state.get("HourFormat"));
    }
}
