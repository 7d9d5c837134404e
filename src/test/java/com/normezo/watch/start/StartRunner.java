package com.normezo.watch.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.normezo.watch.sensor.HmSensorHubService;
import com.normezo.watch.sensor.IHmSensorHubService;
import com.solvodor.iwds.slpt.stub.SlptClockServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;

import com.normezo.watch.wearubc.UbcService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs one component under Robolectric the way the watch does (see README, ./start).
 * System property start.class names the component; start.args holds key=value pairs:
 * system:KEY=V, secure:KEY=V and global:KEY=V set Settings, pref:FILE:KEY=V a preference string,
 * extra:KEY=V an intent extra (an int when it parses as one), row:AUTHORITY/PATH=COL:V;COL:V a
 * provider row. It plays only the system's part.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    /**
     * Relative to the working directory; the activity and face paths save their PNGs here.
     */
    static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.class");
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("usage: ./start <component class> [key=value ...]");
        }
        Class<?> cls = Class.forName(name);
        Application app = RuntimeEnvironment.getApplication();
        // Receivers take the raw args before apply runs: broadcast handles action= and wallpaper=
        // itself, and apply would throw on those keys.
        if (BroadcastReceiver.class.isAssignableFrom(cls)) { broadcast(app, cls, args()); return; }
        Bundle extras = new Bundle();
        for (String arg : args()) {
            apply(app, arg, extras);
        }
        OUT.mkdirs();
        if (Activity.class.isAssignableFrom(cls)) { startActivity(app, cls, extras); return; }
        // Checked before the face case; startService returns false for wallpaper services, so
        // watch faces fall through to startFace.
        if (startService(app, cls, extras)) return;
        if (CanvasWatchFaceService.class.isAssignableFrom(cls)) {
            startFace(app, cls);
            return;
        }
        throw new IllegalArgumentException("no start for " + cls.getName());
    }

    /**
     * Starts a service (not a watch face) with the extras, the low-power clock service stand-in
     * bound, and prints what the stand-in then holds. False when cls is no such service.
     */
    static boolean startService(Application app, Class<?> cls, Bundle extras) {
        // Watch faces are wallpaper services and need their engine driven, which startFace does.
        if (!Service.class.isAssignableFrom(cls) || WallpaperService.class.isAssignableFrom(cls)) {
            return false;
        }
        SlptClockServiceStub clockService = Robolectric.setupService(SlptClockServiceStub.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SlptClockServiceStub.class), clockService.onBind(null));
        Robolectric.buildService(cls.asSubclass(Service.class), intent(app, cls, extras)).create().startCommand(0, 1);
        // Runs what the service posted, such as the bind callback, so describe() sees the finished
        // state.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println(clockService.describe());
        return true;
    }

    static List<String> args() {
        List<String> out = new ArrayList<>();
        String all = System.getProperty("start.args", "").trim();
        if (!all.isEmpty()) {
            // Split on runs of whitespace, so no value can contain a space.
            for (String a : all.split("\\s+")) {
                out.add(a);
            }
        }
        return out;
    }

    static void apply(Context context, String arg, Bundle extras) {
        // The first '=' splits, so a value may hold more: row:a/b=c:x=y gives key row:a/b and
        // value c:x=y. An arg without '=' throws StringIndexOutOfBoundsException.
        int eq = arg.indexOf('=');
        String key = arg.substring(0, eq);
        String value = arg.substring(eq + 1);
        // Limit 3 keeps further colons in the preference key: pref:f:a:b gives file f and key a:b.
        String[] parts = key.split(":", 3);
        switch (parts[0]) {
            case "system":
                Settings.System.putString(context.getContentResolver(), parts[1], value);
                break;
            case "secure":
                Settings.Secure.putString(context.getContentResolver(), parts[1], value);
                break;
            case "global":
                Settings.Global.putString(context.getContentResolver(), parts[1], value);
                break;
            case "pref":
                SharedPreferences prefs = context.getSharedPreferences(parts[1], Context.MODE_PRIVATE);
                // commit writes before returning, so the component sees the value when it starts.
                prefs.edit().putString(parts[2], value).commit();
                break;
            case "extra":
                try {
                    // A value that parses as an int becomes an int extra, e.g. 007 gives 7.
                    extras.putInt(parts[1], Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    extras.putString(parts[1], value);
                }
                break;
            case "row":
                // Drops the four characters of "row:"; the rest is AUTHORITY/PATH.
                insertRow(context, key.substring(4), value);
                break;
            default:
                throw new IllegalArgumentException("unknown setting " + arg);
        }
    }

    /**
     * Binds the usage-service stand-in, launches the activity with the extras, lets its
     * animations run and saves its window as target/start/<simple name>.png.
     */
    static void startActivity(Application app, Class<?> cls, Bundle extras) throws Exception {
        // The round 320 x 320 watch screen, set before the activity is built.
        RuntimeEnvironment.setQualifiers("+w320dp-h320dp-round");
        Intent ubc = new Intent("android.intent.action.UBC_SERVICE").setClassName(app, UbcService.class.getName());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ubc, ubc.getComponent(),
                Robolectric.setupService(UbcService.class).onBind(ubc));
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent(app, cls, extras)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File out = new File(OUT, cls.getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out);
    }

    static Intent intent(Context context, Class<?> cls, Bundle extras) {
        return new Intent(context, cls).putExtras(extras);
    }

    /** Every component handed to the wallpaper system's setWallpaperComponent, in order. */
    public static final List<ComponentName> WALLPAPER_SETS = new ArrayList<>();

    /**
     * Sends a broadcast with extras to a manifest receiver and waits for its work: action=ACTION
     * names the action, wallpaper=CLASS the current watch face, the other pairs as in apply().
     * It plays the wallpaper system, whose hidden IWallpaperManager Robolectric lacks: a face set
     * there is recorded in WALLPAPER_SETS and becomes the current one.
     */
    public static void broadcast(Application app, Class<?> cls, List<String> args) throws Exception {
        Bundle extras = new Bundle();
        Intent intent = new Intent();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        for (String arg : args) {
            if (arg.startsWith("action=")) {
                intent.setAction(arg.substring("action=".length()));
            } else if (arg.startsWith("wallpaper=")) {
                wallpapers.setWallpaperComponent(new ComponentName(app, arg.substring("wallpaper=".length())));
            } else {
                apply(app, arg, extras);
            }
        }
        IWallpaperManager system = (IWallpaperManager) Proxy.newProxyInstance(IWallpaperManager.class.getClassLoader(),
                new Class<?>[] {IWallpaperManager.class}, (proxy, method, a) -> {
                    if (method.getName().equals("setWallpaperComponent")) {
                        WALLPAPER_SETS.add((ComponentName) a[0]);
                        // A null set is recorded, which is how a restart shows as [null, face],
                        // but it is not passed on, so the current face stays.
                        if (a[0] != null) {
                            wallpapers.setWallpaperComponent((ComponentName) a[0]);
                        }
                    }
                    // Every method answers null; one with a primitive result would throw
                    // NullPointerException.
                    return null;
                });
        // sGlobals is static, so every WallpaperManager in the process now reaches the proxy.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(WallpaperManager.class, "sGlobals"), "mService", system);
        // AsyncTasks run inline, so the receiver's background work is done when idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.sendBroadcast(intent.setPackage(app.getPackageName()).putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("wallpaper set to " + WALLPAPER_SETS);
        ComponentName restarted = WALLPAPER_SETS.isEmpty() ? null : WALLPAPER_SETS.get(WALLPAPER_SETS.size() - 1);
        // Only under ./start, where start.class is set; tests calling broadcast directly skip the
        // frame.
        if (System.getProperty("start.class") != null && restarted != null) {
            // run as the start: the system binds the restarted face again, so it is shown
            OUT.mkdirs();
            startFace(app, Class.forName(restarted.getClassName()));
        }
    }

    /** Inserts one row (COL:V pairs split by ';') into content://AUTHORITY/PATH. */
    static void insertRow(Context context, String authorityAndPath, String columns) {
        ContentValues values = new ContentValues();
        for (String pair : columns.split(";")) {
            // Each pair needs ':'; the first one splits, so a:b:c gives column a and value b:c.
            int colon = pair.indexOf(':');
            values.put(pair.substring(0, colon), pair.substring(colon + 1));
        }
        context.getContentResolver().insert(Uri.parse("content://" + authorityAndPath), values);
    }

    /**
     * A watch face on the round 320 x 320 screen: the service and its engine are created and made
     * visible (with the sensor hub registered and a battery state held), and after the start-up
     * animation one frame is saved as target/start/NAME.png. Then each low-power service that the
     * face started runs through startService.
     */
    static void startFace(Application app, Class<?> cls) throws Exception {
        RuntimeEnvironment.setQualifiers("+w320dp-h320dp-round");
        ShadowServiceManager.addBinderService("hm_sensor_hub_service", IHmSensorHubService.class,
                HmSensorHubService.getInstance());
        // A null receiver only reads the sticky intent, so a battery state already present is
        // kept. Level 80 of scale 100 is 80%.
        if (app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
            // the system always holds the battery state as a sticky broadcast
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        }
        CanvasWatchFaceService face = (CanvasWatchFaceService)
                Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
        CanvasWatchFaceService.Engine engine = face.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, 320, 320));
        File png = new File(OUT, cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("frame: " + png);
        List<Intent> started = new ArrayList<>();
        // Drained first: each call removes the intent it returns.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        for (Intent i : started) {
            System.out.println("started: " + i);
            if (i.getComponent() != null) { // an action for another app (the health app) is only shown
                // Started with empty extras, not those of the face's intent.
                startService(app, Class.forName(i.getComponent().getClassName()), new Bundle());
            }
        }
    }
}
