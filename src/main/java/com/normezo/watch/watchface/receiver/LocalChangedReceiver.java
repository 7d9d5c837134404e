/*
 * Turns three broadcasts into watch-face work. On a locale change or the config-changed action it
 * restarts the current live wallpaper. On the file-arrived action it first checks that the path
 * lies inside one of two temp folders, then holds a short wake lock and starts CustomBgTask. That
 * task crops the image to a circle, derives a dithered copy and saves both as PNGs on external
 * storage. It then copies them into the app's files directory and stores "@customBg/<name>" as the
 * Background setting of the current watch face; onPostExecute restarts the watch face only when
 * that whole chain returned true.
 */
package com.normezo.watch.watchface.receiver;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.normezo.watch.watchface.loader.WatchFaceExternalLoader;
import com.normezo.watch.watchface.loader.WatchFaceZipInfo;
import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceSave;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class LocalChangedReceiver extends BroadcastReceiver {

    /**
     * Computed once, when the class is first loaded, from the platform's external storage
     * directory; onReceive accepts this spelling alongside the literal "/sdcard" one.
     */
    private static final String PATH_CUSTOM_BG_TMP2 =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.watchface/tmp/customBg/";

    /**
     * Canonical paths resolve ".." and symbolic links, so
     * "/sdcard/.watchface/tmp/customBg/../x.png" resolves outside the folder and is rejected.
     * getCanonicalPath drops the trailing slash, so the separator is added back: folder "/a/b"
     * then matches "/a/b/c.png" but not "/a/bc.png" or "/a/b" itself. An IOException is treated as
     * outside.
     */
    private static boolean isInFolder(String path, String folder) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Wakes the screen first, with the current uptime as the event time. When no live wallpaper is
     * set it does nothing more.
     */
    private static void restartWatchFace(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        powerManager.wakeUp(SystemClock.uptimeMillis());

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            // Restart current watch face
            ComponentName componentName = wallpaperInfo.getComponent();
            try {
                // Clearing the component and then setting the same one again makes the wallpaper
                // service start the watch face afresh, so it reloads locale and saved settings.
                wallpaperManager.getIWallpaperManager().setWallpaperComponent(null);
                Log.d("LocalChangedReceiver", " Reset current watchface " + componentName);
                wallpaperManager.getIWallpaperManager().setWallpaperComponent(componentName);
            } catch (RemoteException e) {
                Log.e("LocalChangedReceiver", "Restart watchface failure. " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            Log.d("LocalChangedReceiver", "LOCALE_CHANGED");
            restartWatchFace(context);
        } else if ("com.normezo.intent.action.FILE_ARRIVED".equals(intent.getAction())) {
            // Save custom bg bitmap.
            String path = intent.getStringExtra("com.normezo.intent.extra.FILE_ARRIVED_PATH");
            // A null path, or one outside both temp folders, is ignored without starting any work.
            if (path != null && (isInFolder(path, "/sdcard/.watchface/tmp/customBg/") || isInFolder(path, PATH_CUSTOM_BG_TMP2))) {
                Log.d("CustomBg", "Receive custom bg: " + path);
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK, "CustomBg");
                // The timeout form releases the lock by itself after 2000 ms, so no release call
                // is needed here. It keeps the screen from sleeping while the task starts.
                wakeLock.acquire(2000);
                // The task runs after onReceive has returned, so it keeps its own reference to the
                // context.
                new CustomBgTask(context).execute(new String[]{path});
            }
        } else if ("com.normezo.intent.action.WATCHFACE_CONFIG_CHANGED".equals(intent.getAction())) {
            Log.d("WatchFaceConfig", "Config changed.");
            restartWatchFace(context);
        }
    }

    /**
     * Non-static inner class, so the background thread can call the receiver's saveBitmap. The
     * Boolean result is true only when the background files were copied and the watch face setting
     * was committed.
     */
    private class CustomBgTask extends AsyncTask<String, Void, Boolean> {

        private Context mContext;

        private CustomBgTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            // Empty or null input returns false, so onPostExecute only logs and no restart
            // happens.
            if (paths == null || paths.length <= 0) {
                return false;
            }

            String path = paths[0];
            if (path == null) {
                return false;
            }

            // decodeFile returns null for a missing or undecodable file; that also ends the task
            // with false.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return false;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.d("CustomBg", "  CustomBgTask size: [" + width + " x " + height + "]. " + bitmap.getConfig());
            // The output has the source's size. The clip is a fixed circle centred at (160,160)
            // with radius 160, and the source is drawn unscaled at (0,0). For a 400x400 image, the
            // strips beyond x=320 and y=320 and the corners outside the circle stay transparent.
            Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            Path circlePath = new Path();
            circlePath.addCircle(160, 160, 160, Path.Direction.CCW);
            canvas.clipPath(circlePath);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // Detaches the canvas from circleBitmap before that bitmap is read by the dither step.
            canvas.setBitmap(null);

            // Generate slpt bg
            Bitmap slptBgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Writes into the separate slptBgBitmap with factor 0.7 and leaves the circle bitmap
            // unchanged, so both can be saved.
            Util.ditherBitmap(circleBitmap, slptBgBitmap, width, height, 0.7f);
            Log.d("CustomBg", "  Generate slpt bg success. Saving bg...");

            File file = new File(path);
            String name = file.getName();
            // Strips only the last extension: "a.b.jpg" becomes "a.b.png". A leading dot (pos 0)
            // is not treated as an extension, so ".pic" becomes ".pic.png".
            int pos = name.lastIndexOf(".");
            if (pos > 0) {
                name = name.substring(0, pos);
            }
            name = name + ".png";
            // The source file is kept when either save failed, so the picture is not lost.
            if (saveBitmap(circleBitmap, "/sdcard/.watchface/customBg/", name)
                    & saveBitmap(slptBgBitmap, "/sdcard/.watchface/customSlptBg/", name)) {
                // Reached only when both saves returned true. The single & makes the second save
                // run even if the first one fails.
                file.delete();
            }

            // Freed here because every later step works from the saved files, not from these
            // bitmaps.
            bitmap.recycle();
            circleBitmap.recycle();
            slptBgBitmap.recycle();

            // Add to media scan
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File("/sdcard/.watchface/customBg/" + name)));
            mContext.sendBroadcast(scanIntent);

            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File("/sdcard/.watchface/customSlptBg/" + name)));
            mContext.sendBroadcast(scanIntent);

            Log.d("CustomBg", "  Save bg " + name + " done.");
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(mContext).getWallpaperInfo();
            if (wallpaperInfo != null) {
                String internalPath = mContext.getFilesDir().getAbsolutePath();
                ComponentName componentName = wallpaperInfo.getComponent();
                if (componentName == null) {
                    return false;
                }

                boolean result = false;
                // Decides by the running wallpaper's class name. That one class loads its face
                // from a .wfz package, so its support and saved config come from that package; any
                // other class uses its own preferences.
                if ("com.normezo.watch.watchface.ExternalWatchFace".equals(componentName.getClassName())) {
                    // External watchface.
                    File current = new File("/sdcard/.watchface/current/");
                    File[] list = null;
                    boolean isCustomBgSupported = false;
                    if (current.isDirectory() &&
                            ((list = current.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    return !(filename == null || !filename.endsWith(".wfz"));
                                }
                            }))) != null &&
                            list.length > 0) {
                        WatchFaceExternalLoader loader = WatchFaceExternalLoader.getWatchFaceExternalLoader(list[0]);
                        if (loader != null) {
                            // If the loader is null, or the package's settings flag is false,
                            // result stays false and no restart follows.
                            isCustomBgSupported = false;
                            WatchFaceZipInfo info = loader.parseWatchFaceZipInfo();
                            if (info != null && info.settings) {
                                isCustomBgSupported = true;
                            }
                            if (isCustomBgSupported) {
                                Log.d("CustomBg", "  Current WatchFace support custom background.");
                                // Both files keep the same name inside the internal
                                // watchface/customBg and watchface/customSlptBg directories. Both
                                // copies must succeed before any setting is written.
                                boolean result0 = Util.copyFile("/sdcard/.watchface/customBg/" + name, internalPath + "/watchface/customBg/" + name);
                                boolean result1 = Util.copyFile("/sdcard/.watchface/customSlptBg/" + name, internalPath + "/watchface/customSlptBg/" + name);
                                result = result0 && result1;
                                if (!result) {
                                    Log.d("CustomBg", "    copy the bg resources to internal path failure.");
                                    return false;
                                }
                                Log.d("CustomBg", "    copy the bg resources to internal path done.");
                                String wfzPath = list[0].getPath();
                                Log.d("CustomBg", "    update current watchface saved config: " + wfzPath);
                                WatchFaceSave watchFaceSave = WatchFaceSave.getWatchFaceSave(wfzPath);
                                // For "photo.jpg" the stored value is "@customBg/photo.png", saved
                                // under the .wfz path and committed on the next line.
                                watchFaceSave.putString("Background", "@customBg/" + name);
                                result = watchFaceSave.commit();
                            }
                        }
                    }
                } else {
                    // Internal watchface
                    if (wallpaperInfo.getSettingsActivity() != null) {
                        Log.d("CustomBg", "  Current WatchFace support custom background.");
                        boolean result0 = Util.copyFile("/sdcard/.watchface/customBg/" + name, internalPath + "/watchface/customBg/" + name);
                        boolean result1 = Util.copyFile("/sdcard/.watchface/customSlptBg/" + name, internalPath + "/watchface/customSlptBg/" + name);
                        result = result0 && result1;
                        if (!result) {
                            Log.d("CustomBg", "    copy the bg resources to internal path failure.");
                            return false;
                        }
                        Log.d("CustomBg", "    copy the bg resources to internal path done.");
                        // The preferences file is named after the watch face class. commit writes
                        // synchronously and reports success, which becomes the task result.
                        SharedPreferences sp = mContext.getSharedPreferences(componentName.getClassName(), Context.MODE_PRIVATE);
                        result = sp.edit().putString("Background", "@customBg/" + name).commit();
                    }
                }
                return result;
            }
            // No live wallpaper: the files stay saved, but no setting changes and no restart
            // happens.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            // Runs on the main thread after doInBackground returns.
            if (isOk) {
                Log.d("CustomBg", "    update saved done.");
                restartWatchFace(mContext);
            } else {
                Log.d("CustomBg", "    update saved failure.");
            }
        }
    }

    /**
     * Save the bitmap to sdcard.
     * @param bitmap
     * @param path
     * @param name
     * @return whether the PNG was written
     */
    public boolean saveBitmap(Bitmap bitmap, String path, String name) {
        // The result of mkdirs is not checked. If the directory is still missing, the
        // FileOutputStream constructor throws FileNotFoundException and the method returns false.
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Any existing file of the same name is deleted first, so a repeated arrival replaces the
        // earlier PNG.
        File file = new File(path, name);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. The returned value is
            // compress's own success flag; try-with-resources closes the stream on every path.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            return written;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
