/*
 * Process-wide singleton that persists watch-face choices and manages custom background files.
 * Each choice is stored by watch-face name and key. NORMAL resources go to SharedPreferences named
 * after the watch face, and other types go through WatchFaceSave under
 * /sdcard/.watchface/current/<name>. It also copies image files with an external cp process and
 * deletes a custom background from every folder it may occupy. It keeps the first-tips flag as
 * well.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.util.WatchFaceSave;

import java.io.File;
import java.io.IOException;

public class DataManager {
    /**
     * Single shared instance, created lazily under the class lock.
     */
    private static DataManager sInstance = null;
    private Context mContext = null;
    private final static String TAG = DataManager.class.getName();

    private DataManager(Context context) {
        mContext = context;
    }

    public static DataManager getInstance(Context context) {
        synchronized (DataManager.class) {
            if (sInstance == null) {
                // Keeps the application context, not the caller's; later calls ignore their
                // context argument.
                sInstance = new DataManager(context.getApplicationContext());
            }
        }
        return sInstance;
    }

    /**
     * NORMAL writes to SharedPreferences named after the watch face, and any other type writes to
     * the WatchFaceSave store for that watch face. SharedPreferences.commit() writes
     * synchronously, so the value is stored when this returns.
     */
    public void saveCustomReslut(String watchFaceName, String key, String pathName, int resType) {

        if (resType == WatchFaceResType.NORMAL) {

            SharedPreferences precence = getPreference(watchFaceName);
            SharedPreferences.Editor editor = precence.edit();
            editor.putString(key, pathName);
            editor.commit();
        } else {
            String propertiesDir = "/sdcard/.watchface/current/" + watchFaceName;
            WatchFaceSave watchFaceSave = WatchFaceSave.getWatchFaceSave(propertiesDir);
            watchFaceSave.putString(key, pathName);
            watchFaceSave.commit();
        }
    }

    /**
     * Uses the same routing as saveCustomReslut; a missing key yields an empty string, not null.
     */
    public String getCustomReslut(String watchFaceName, String key, int resType) {

        if (resType == WatchFaceResType.NORMAL) {
            SharedPreferences precence = getPreference(watchFaceName);
            return precence.getString(key, "");
        } else {
            String propertiesDir = "/sdcard/.watchface/current/" + watchFaceName;
            WatchFaceSave watchFaceSave = WatchFaceSave.getWatchFaceSave(propertiesDir);
            return watchFaceSave.getString(key, "");
        }
    }

    private SharedPreferences getPreference(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Creates the destination directory, then runs cp and waits for it, so the copy is there for
     * the next read of the config; its result is not checked.
     */
    public void copyCustomRes(String srcPath, String destPath) {

        Log.i(TAG, "srcPath:" + srcPath + ", destPath:" + destPath);

        File file = new File(destPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        // Passing an argument array runs cp without a shell, so paths are not split on spaces.
        // When cp copies into a directory it keeps the source name: a.png lands at destPath +
        // 'a.png'.
        String[] cmd = {"cp", srcPath, destPath};
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
            // releases the process's pipes
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one custom background from the four places it can live: app storage and /sdcard,
     * each with a customBg and a customSlptBg folder. Missing files are skipped, and a failed
     * delete is only logged.
     */
    public void deleteRes(final String fileName) {
        if (fileName == null) return;

        Log.i(TAG, "deleteRes, fileName:" + fileName);

        final String dataPath = mContext.getFilesDir().getAbsolutePath() + "/watchface/customBg/" + fileName;
        final String dataSlptPath = mContext.getFilesDir().getAbsolutePath() + "/watchface/customSlptBg/" + fileName;
        final String sdcardPath = "/sdcard/.watchface/customBg/" + fileName;
        final String sdcardSlptPath = "/sdcard/.watchface/customSlptBg/" + fileName;

        File dataFile = new File(dataPath);
        if (dataFile != null && dataFile.exists()) {
            boolean iSuccess = dataFile.delete();
            Log.i(TAG, "deleteRes dataPath, iSuccess:"+iSuccess);
        }

        File dataSlptFile = new File(dataSlptPath);
        if (dataSlptFile != null && dataSlptFile.exists()) {
            boolean iSuccess = dataSlptFile.delete();
            Log.i(TAG, "deleteRes dataSlptPath, iSuccess:"+iSuccess);
        }

        File sdcardFile = new File(sdcardPath);
        if (sdcardFile != null && sdcardFile.exists()) {
            boolean iSuccess = sdcardFile.delete();
            Log.i(TAG, "deleteRes sdcardPath, iSuccess:"+iSuccess);
        }

        File sdcardSlptFile = new File(sdcardSlptPath);
        if (sdcardSlptFile != null && sdcardSlptFile.exists()) {
            boolean iSuccess = sdcardSlptFile.delete();
            Log.i(TAG, "deleteRes sdcardSlptPath, iSuccess:"+iSuccess);
        }
    }

    /**
     * The first-tips flag lives in its own preferences file, apart from the per-watch-face ones.
     */
    private static final String PREFER_NAME_SHOW_FIRST_TIPS = "first_tips";
    private static final String KEY_SHOW_FIRST_TIPS = "enable_first_tips";

    public void hideFirstTips() {
        SharedPreferences precence = getPreference(PREFER_NAME_SHOW_FIRST_TIPS);
        SharedPreferences.Editor editor = precence.edit();
        editor.putBoolean(KEY_SHOW_FIRST_TIPS, false);
        editor.commit();
    }

    public boolean isShowFirstTips() {
        SharedPreferences precence = getPreference(PREFER_NAME_SHOW_FIRST_TIPS);
        // Defaults to true, so tips show until hideFirstTips has stored false.
        return precence.getBoolean(KEY_SHOW_FIRST_TIPS, true);
    }

}
