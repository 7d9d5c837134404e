package com.normezo.watch.start;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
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

import java.io.File;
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

    static Intent intent(Context context, Class<?> cls, Bundle extras) {
        return new Intent(context, cls).putExtras(extras);
    }
}
