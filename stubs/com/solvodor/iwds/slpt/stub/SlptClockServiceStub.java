/*
 * Records what a low-power clock client sends over ISlptClockService and renders nothing. Setters
 * land in state, and lockService grants the lock to one namespace at a time. Per namespace,
 * writePictureRle run pairs fill pending pictures in order until writePictureGroup commits them
 * under a group name; it throws unless every pending picture is full. Pre-drawn frames arrive as a
 * type 0 header record, then run chunks, then a type 2 end marker, possibly spread over several
 * transactions. A group is kept only once every frame is filled and its run counts add up to width
 * times height.
 */
package com.solvodor.iwds.slpt.stub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.solvodor.iwds.slpt.ISlptClockService;
import com.solvodor.iwds.slpt.ISlptClockServiceCallback;
import com.solvodor.iwds.slpt.PictureInfo;
import com.solvodor.iwds.slpt.PreDrawedPictureInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the watch's low-power clock service (a device of the watch, not part of this
 * project). Its binder is an ISlptClockService.Stub that keeps what it is sent and draws nothing:
 * per clock name ({@link #clocks}) the view tree bytes and the views read from them (kind,
 * position, picture references), the pictures with their pixels decoded back from the run-length
 * code, the pre-drawn groups, and service-wide the values the setters set ({@link #state}, keyed
 * by setter name without "set", e.g. "HourFormat", "Slpt", "SportMode") and the lock owner.
 *
 * <p>It answers SlptClockClient.ACTION_CLOCK_SERVICE (manifest intent filter). Robolectric does
 * not create services for bindService, so a test or the start runner creates it and registers its
 * binder, then idles the main looper after SlptClockClient.bindService:
 * <pre>
 * SlptClockServiceStub stub = Robolectric.setupService(SlptClockServiceStub.class);
 * shadowOf(app).setComponentNameAndServiceForBindService(
 *         new ComponentName(app, SlptClockServiceStub.class), stub.onBind(null));
 * </pre>
 * {@link #get()} returns the last created instance; {@link #describe()} lists what it received.
 */
public class SlptClockServiceStub extends Service {
    private static final String DESCRIPTOR = "com.solvodor.iwds.slpt.ISlptClockService";
    /** ISlptClockService.Stub.TRANSACTION_WRITEPREDRAWEDPICTURE (package-private there). */
    private static final int TRANSACTION_WRITEPREDRAWEDPICTURE = 29;
    private static SlptClockServiceStub sInstance;

    /** What the service keeps for one clock name. */
    public static class Clock {
        public byte[] sview;
        public List<View> views = new ArrayList<View>();
        /** Committed picture groups by group name; a view's picture reference is an index. */
        public final Map<String, List<Picture>> pictureGroups = new LinkedHashMap<String, List<Picture>>();
        /** Pre-drawn groups by group name, complete ones only. */
        public final Map<String, List<Frame>> preDrawed = new LinkedHashMap<String, List<Frame>>();
        public ISlptClockServiceCallback callback;
        public int selectedIndex;
        final List<Picture> pending = new ArrayList<Picture>();
        int fill;
        String frameGroup;
        List<Frame> frames;
        int frameFill;
        int frameOffset;
    }

    /** One picture and its ARGB pixels, row by row. */
    public static class Picture {
        public String name;
        public int width;
        public int height;
        public int[] pixels;
        int filled;
    }

    /** One pre-drawn frame: its header and its (colour, count) run bytes. */
    public static class Frame {
        public int index;
        public int width;
        public int height;
        public int dataCount;
        public byte[] runs;
    }

    /** One view of a received tree; depth 0 is the root. */
    public static class View {
        public String kind;
        public int depth;
        public int x;
        public int y;
        public int width;
        public int height;
        public int id;
        public boolean show;
        public int[] pictures;
        public int[] values;
        public String group;

        @Override
        public String toString() {
            char[] indent = new char[depth * 2];
            Arrays.fill(indent, ' ');
            return new String(indent) + kind + " at " + x + "," + y + " " + width + "x" + height
                    + (id >= 0 ? " id " + id : "") + (show ? "" : " hidden")
                    + " pictures " + Arrays.toString(pictures) + " values " + Arrays.toString(values)
                    + (group.isEmpty() ? "" : " frames " + group);
        }
    }

    public final Map<String, Clock> clocks = new LinkedHashMap<String, Clock>();
    public final Map<String, Object> state = new TreeMap<String, Object>();
    public String lockOwner;

    public static SlptClockServiceStub get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** The clock kept for name, created on first use. */
    public synchronized Clock clock(String name) {
        Clock clock = clocks.get(name);
        if (clock == null) {
            clock = new Clock();
            clocks.put(name, clock);
        }
        return clock;
    }

    /** Lists the state, and per clock its views, picture groups and pre-drawn groups. */
    public synchronized String describe() {
        StringBuilder out = new StringBuilder("low-power clock service: " + state + "\n");
        for (Map.Entry<String, Clock> e : clocks.entrySet()) {
            Clock clock = e.getValue();
            out.append("clock ").append(e.getKey()).append('\n');
            for (View view : clock.views) {
                out.append("  ").append(view).append('\n');
            }
            for (Map.Entry<String, List<Picture>> g : clock.pictureGroups.entrySet()) {
                out.append("  pictures ").append(g.getKey()).append(':');
                for (Picture p : g.getValue()) {
                    out.append(' ').append(p.width).append('x').append(p.height);
                }
                out.append('\n');
            }
            for (Map.Entry<String, List<Frame>> g : clock.preDrawed.entrySet()) {
                out.append("  frames ").append(g.getKey()).append(": ").append(g.getValue().size()).append('\n');
            }
        }
        return out.toString();
    }

    /** Reads the view tree in the layout that SlptViewComponent documents. */
    static void readView(DataInputStream in, int depth, List<View> views) throws IOException {
        View view = new View();
        view.kind = in.readUTF();
        view.depth = depth;
        int[] head = new int[17];
        for (int i = 0; i < head.length; i++) {
            head[i] = in.readInt();
        }
        view.x = head[0];
        view.y = head[1];
        view.width = head[2];
        view.height = head[3];
        view.id = head[16];
        view.show = in.readByte() != 0;
        in.readInt();
        view.pictures = new int[in.readInt()];
        for (int i = 0; i < view.pictures.length; i++) {
            view.pictures[i] = in.readInt();
        }
        view.values = new int[in.readInt()];
        for (int i = 0; i < view.values.length; i++) {
            view.values[i] = in.readInt();
        }
        view.group = in.readUTF();
        views.add(view);
        int children = in.readInt();
        for (int i = 0; i < children; i++) {
            readView(in, depth + 1, views);
        }
    }

    /** Reads one parcel of pre-drawn frames as PreDrawedPictureInfo writes it, across parcels. */
    synchronized void readFrames(Clock clock, Parcel in) {
        for (int type = in.readInt(); type != 2; type = in.readInt()) {
            if (type == 0) {
                clock.frameGroup = in.readString();
                clock.frames = new ArrayList<Frame>();
                clock.frameFill = 0;
                clock.frameOffset = 0;
                for (int i = in.readInt(); i > 0; i--) {
                    Frame frame = new Frame();
                    frame.index = in.readInt();
                    frame.width = in.readInt();
                    frame.height = in.readInt();
                    frame.dataCount = in.readInt();
                    frame.runs = new byte[in.readInt()];
                    clock.frames.add(frame);
                }
            } else {
                byte[] chunk = in.createByteArray();
                Frame frame = clock.frames.get(clock.frameFill);
                System.arraycopy(chunk, 0, frame.runs, clock.frameOffset, chunk.length);
                clock.frameOffset += chunk.length;
                if (clock.frameOffset == frame.runs.length) {
                    checkFrame(frame);
                    clock.frameFill++;
                    clock.frameOffset = 0;
                }
            }
        }
        if (clock.frames != null && clock.frameFill == clock.frames.size()) {
            clock.preDrawed.put(clock.frameGroup, clock.frames);
            clock.frames = null;
        }
    }

    /** A frame's runs must be data_count (colour, count) pairs covering width * height pixels. */
    private static void checkFrame(Frame frame) {
        ByteBuffer runs = ByteBuffer.wrap(frame.runs).order(ByteOrder.LITTLE_ENDIAN);
        long pixels = 0;
        while (runs.remaining() >= 8) {
            runs.getInt();
            pixels += runs.getInt();
        }
        if (frame.runs.length != frame.dataCount * 8 || pixels != (long) frame.width * frame.height) {
            throw new IllegalArgumentException("bad pre-drawn frame " + frame.index);
        }
    }

    private final ISlptClockService.Stub mBinder = new ISlptClockService.Stub() {
        // A generated AIDL Stub's onTransact would rebuild a PreDrawedPictureInfo from the parcel
        // and pass it to writePreDrawedPicture. This override instead reads that transaction's
        // parcel itself, so writePreDrawedPicture is never reached through the binder. Every other
        // transaction code still goes to the generated dispatch.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // The frames of a group larger than one parcel arrive in several parcels; they are
            // read here into this stand-in's own frame records, which it checks and keeps.
            if (code != TRANSACTION_WRITEPREDRAWEDPICTURE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String name = data.readString();
            if (data.readInt() != 0) {
                readFrames(clock(name), data);
            }
            reply.writeNoException();
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void writePreDrawedPicture(String namespace, PreDrawedPictureInfo info) {
            throw new UnsupportedOperationException("read in onTransact");
        }

        @Override
        public void isAlive() {
        }

        @Override
        public void enableSlpt() {
            put("Slpt", true);
        }

        @Override
        public void disableSlpt() {
            put("Slpt", false);
        }

        @Override
        public boolean slptIsEnabled() {
            return Boolean.TRUE.equals(state.get("Slpt"));
        }

        @Override
        public void setClockPeriod(int period) {
            put("ClockPeriod", period);
        }

        @Override
        public void setTargetSportStep(int step) {
            put("TargetSportStep", step);
        }

        @Override
        public void setTodayDistance(float distance) {
            put("TodayDistance", distance);
        }

        @Override
        public void setTotalDistance(float distance) {
            put("TotalDistance", distance);
        }

        @Override
        public void setLastHeartrate(int heartrate) {
            put("LastHeartrate", heartrate);
        }

        @Override
        public void setSafeHeartrate(int heartrate) {
            put("SafeHeartrate", heartrate);
        }

        @Override
        public void setMeasurement(int measurement) {
            put("Measurement", measurement);
        }

        @Override
        public void setHourFormat(int hourFormat) {
            put("HourFormat", hourFormat);
        }

        @Override
        public void setSportStopTime(long stopTime) {
            put("SportStopTime", stopTime);
        }

        @Override
        public void setLongUpKeyStatus(int status) {
            put("LongUpKeyStatus", status);
        }

        @Override
        public void setWakeUpVibratorStatus(int status) {
            put("WakeUpVibratorStatus", status);
        }

        @Override
        public void enableSportMode() {
            put("SportMode", true);
        }

        @Override
        public void disableSportMode() {
            put("SportMode", false);
        }

        @Override
        public void enableLowBattery() {
            put("LowBattery", true);
        }

        @Override
        public void disableLowBattery() {
            put("LowBattery", false);
        }

        @Override
        public boolean registerCallback(String namespace, ISlptClockServiceCallback callback) {
            clock(namespace).callback = callback;
            return true;
        }

        @Override
        public boolean unregisterCallback(String namespace, ISlptClockServiceCallback callback) {
            clock(namespace).callback = null;
            return true;
        }

        @Override
        public boolean lockService(String namespace) {
            synchronized (SlptClockServiceStub.this) {
                if (lockOwner != null && !lockOwner.equals(namespace)) {
                    return false;
                }
                lockOwner = namespace;
                return true;
            }
        }

        @Override
        public boolean unlockService(String namespace) {
            synchronized (SlptClockServiceStub.this) {
                if (!namespace.equals(lockOwner)) {
                    return false;
                }
                lockOwner = null;
                return true;
            }
        }

        @Override
        public void clearAllClock(String namespace) {
            synchronized (SlptClockServiceStub.this) {
                clocks.remove(namespace);
            }
        }

        @Override
        public void selectClockIndex(String namespace, int idx) {
            clock(namespace).selectedIndex = idx;
        }

        /** Lists the pictures and hands the decoded runs out to them in order. */
        @Override
        public void writePictureRle(String namespace, PictureInfo[] infos, int[] runs) {
            synchronized (SlptClockServiceStub.this) {
                Clock clock = clock(namespace);
                for (PictureInfo info : infos == null ? new PictureInfo[0] : infos) {
                    Picture picture = new Picture();
                    picture.name = info.pictureName;
                    picture.width = info.width;
                    picture.height = info.height;
                    picture.pixels = new int[info.width * info.height];
                    clock.pending.add(picture);
                }
                for (int i = 0; runs != null && i < runs.length; i += 2) {
                    for (int count = runs[i + 1]; count > 0; ) {
                        if (clock.fill >= clock.pending.size()) {
                            throw new IllegalArgumentException("runs past the pictures");
                        }
                        Picture picture = clock.pending.get(clock.fill);
                        int n = Math.min(count, picture.pixels.length - picture.filled);
                        Arrays.fill(picture.pixels, picture.filled, picture.filled + n, runs[i]);
                        picture.filled += n;
                        count -= n;
                        if (picture.filled == picture.pixels.length) {
                            clock.fill++;
                        }
                    }
                }
            }
        }

        @Override
        public void writePictureGroup(String namespace, String groupName) {
            synchronized (SlptClockServiceStub.this) {
                Clock clock = clock(namespace);
                if (clock.fill != clock.pending.size()) {
                    throw new IllegalArgumentException("pictures without all their pixels");
                }
                clock.pictureGroups.put(groupName, new ArrayList<Picture>(clock.pending));
                clock.pending.clear();
                clock.fill = 0;
            }
        }

        @Override
        public void clearPictureGroup(String namespace) {
            synchronized (SlptClockServiceStub.this) {
                Clock clock = clock(namespace);
                clock.pictureGroups.clear();
                clock.preDrawed.clear();
                clock.pending.clear();
                clock.fill = 0;
            }
        }

        @Override
        public void writeSview(String namespace, byte[] sview) {
            List<View> views = new ArrayList<View>();
            try {
                readView(new DataInputStream(new ByteArrayInputStream(sview)), 0, views);
            } catch (IOException e) {
                throw new IllegalArgumentException("unreadable view tree", e);
            }
            synchronized (SlptClockServiceStub.this) {
                Clock clock = clock(namespace);
                clock.sview = sview;
                clock.views = views;
            }
        }
    };

    private synchronized void put(String key, Object value) {
        state.put(key, value);
    }
}
