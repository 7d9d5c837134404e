package com.normezo.watch.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;

import com.solvodor.iwds.slpt.stub.SlptClockServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.normezo.watch.wearubc.UbcService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs one component under Robolectric the way the watch does (see README, ./start).
 * System property start.class names the component; start.args holds key=value pairs:
 * system:KEY=V, secure:KEY=V and global:KEY=V set Settings, pref:FILE:KEY=V a preference string,
 * extra:KEY=V an intent extra (an int when it parses as one). It plays only the system's part.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.class");
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("usage: ./start <component class> [key=value ...]");
        }
        Class<?> cls = Class.forName(name);
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        for (String arg : args()) {
            apply(app, arg, extras);
        }
        OUT.mkdirs();
        if (Activity.class.isAssignableFrom(cls)) { startActivity(app, cls, extras); return; }
        if (startService(app, cls, extras)) return;
        throw new IllegalArgumentException("no start for " + cls.getName());
    }

    /**
     * Starts a service (not a watch face) with the extras, the low-power clock service stand-in
     * bound, and prints what the stand-in then holds. False when cls is no such service.
     */
    static boolean startService(Application app, Class<?> cls, Bundle extras) {
        if (!Service.class.isAssignableFrom(cls) || WallpaperService.class.isAssignableFrom(cls)) {
            return false;
        }
        SlptClockServiceStub clockService = Robolectric.setupService(SlptClockServiceStub.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SlptClockServiceStub.class), clockService.onBind(null));
        Robolectric.buildService(cls.asSubclass(Service.class), intent(app, cls, extras)).create().startCommand(0, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println(clockService.describe());
        return true;
    }

    static List<String> args() {
        List<String> out = new ArrayList<>();
        String all = System.getProperty("start.args", "").trim();
        if (!all.isEmpty()) {
            for (String a : all.split("\\s+")) {
                out.add(a);
            }
        }
        return out;
    }

    static void apply(Context context, String arg, Bundle extras) {
        int eq = arg.indexOf('=');
        String key = arg.substring(0, eq);
        String value = arg.substring(eq + 1);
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
                prefs.edit().putString(parts[2], value).commit();
                break;
            case "extra":
                try {
                    extras.putInt(parts[1], Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    extras.putString(parts[1], value);
                }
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
}
