/*
 * Reads watch-face packages from files and turns them into models. The static helpers find a
 * package by name, close streams quietly, and choose a concrete loader; only ".wfz" files are
 * accepted, and they get a WatchFaceZipLoader. Subclasses report whether an entry exists, return
 * raw bytes or streams, and parse the package descriptors. A loader holds its file open until
 * close is called.
 */
package com.normezo.watch.watchface.loader;

import com.normezo.watch.watchface.model.WatchFaceModule;
import com.normezo.watch.watchface.model.WatchFaceModuleItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class WatchFaceExternalLoader {
    /**
     * Returns false only when close throws; a null stream counts as success.
     */
    public final static boolean closeInputStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches the sdcard directory first and the system directory second, and returns the first
     * regular file found. A name without the ".wfz" suffix, or one found in neither place, gives
     * null.
     */
    public final static File findWatchFaceFile(String resPath) {
        File resFile = null;
        if (resPath != null && resPath.endsWith(WatchFaceZipLoader.EXTENSION)) {
            resFile = new File("/sdcard/WatchFace/" + resPath);
            if (resFile.isFile()) {
                return resFile;
            }

            resFile = new File("/system/watch_face/" + resPath);
            if (resFile.isFile()) {
                return resFile;
            }
        }

        return null;
    }

    public static WatchFaceExternalLoader getWatchFaceExternalLoader(String resPath) {
        if (resPath != null && resPath.length() > 0) {
            return getWatchFaceExternalLoader(new File(resPath));
        }

        return null;
    }

    /**
     * resFile must not be null. The result is null for a missing file, a wrong suffix, or an
     * archive that cannot be opened, because the constructor's IllegalArgumentException is caught
     * here.
     */
    public static WatchFaceExternalLoader getWatchFaceExternalLoader(File resFile) {
        if (resFile.isFile() && resFile.getName().endsWith(WatchFaceZipLoader.EXTENSION)) {
            try {
                return new WatchFaceZipLoader(resFile);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public abstract void close();

    public abstract boolean exists(String path);

    public abstract WatchFaceModule parseWatchFace();
    public abstract List<WatchFaceModuleItem> parseWatchFaceConfigList(String configFile);
    public abstract WatchFaceZipInfo parseWatchFaceZipInfo();

    public abstract byte[] readFile(String filePath);
    public abstract InputStream readFileInputStream(String path);
}
