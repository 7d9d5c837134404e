/*
 * Keeps string settings for one watch face in a JSON object stored in a ".save" file beside the
 * ".wfz" package. getWatchFaceSave derives that path, and the private constructor loads any
 * existing file into memory. getString, contains and putString then work only on the in-memory
 * object. Nothing reaches disk until commit rewrites the whole file, so puts made without a later
 * commit are lost.
 */
package com.normezo.watch.watchface.util;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchFaceSave {
    private static final String TAG = "WatchFaceSave";
    private File mSaveFile;
    /**
     * This is never null after construction. A missing, unreadable or malformed file leaves it as
     * an empty object, so a later commit replaces the old file contents.
     */
    private JSONObject mSave;

    private WatchFaceSave(File saveFile) {
        mSaveFile = saveFile;
        if (mSaveFile.exists() && mSaveFile.isFile()) {
            String loaded = load(mSaveFile);
            if (loaded != null) {
                try {
                    mSave = new JSONObject(loaded);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Creating the parent directories now lets commit open the file later without failing
            // on a missing folder.
            File parent = mSaveFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }
        if(mSave == null){
            mSave = new JSONObject();
        }
    }

    /**
     * Try to get WatchFaceSave.
     *
     * @param watchFacePath null if has no watch face.
     * @return null if can't get WatchFaceSave. Won't be null if get success, but the file may not exists.
     */
    public static final WatchFaceSave getWatchFaceSave(String watchFacePath) {
        WatchFaceSave saver = null;
        // support wfz file only.
        if (watchFacePath != null && watchFacePath.endsWith(".wfz")) {
            // Only the trailing extension is swapped, so "faces/clock.wfz" becomes
            // "faces/clock.save". The endsWith check is case-sensitive, so ".WFZ" is rejected.
            String savePath = new StringBuffer(watchFacePath).delete(watchFacePath.length() - ".wfz".length(), watchFacePath.length()).append(".save").toString();
            File f = new File(savePath);
            if (!f.exists()) {
                Log.d(TAG, "no save file found. " + savePath);
            }
            // A saver is returned even when no file exists yet; it then starts empty.
            saver = new WatchFaceSave(f);
        } else {
            Log.d(TAG, "not support watchface. " + watchFacePath);
        }
        return saver;
    }

    private String load(File f) {
        FileInputStream ins = null;
        DataInputStream dins = null;
        String result = null;
        try {
            ins = new FileInputStream(f);
            dins = new DataInputStream(ins);
            // This reads the single string that commit writes with writeUTF: a two-byte length
            // followed by modified UTF-8. A file in any other form fails here and yields null.
            result = dins.readUTF();
            Log.d(TAG, "  load success.");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    ;
                }
            }
            if (dins != null) {
                try {
                    dins.close();
                } catch (IOException e) {
                    ;
                }
            }
        }
        return result;
    }

    public boolean commit() {
        boolean result = false;

        if (mSaveFile != null) {
            FileOutputStream fos = null;
            DataOutputStream dos = null;
            try {
                fos = new FileOutputStream(mSaveFile);
                dos = new DataOutputStream(fos);
                // writeUTF limits the encoded JSON to 65535 bytes, and a larger object throws an
                // IOException so commit returns false. Opening the stream has already truncated
                // the file at that point.
                dos.writeUTF(mSave.toString());
                dos.flush();
                result = true;
                Log.d(TAG, "  save success.");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both branches close the same two streams; result only decides whether the
                // failure line is logged.
                if (result == false) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                    Log.d(TAG, "  save failure.");
                } else {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "  save failure.");
        }

        return result;
    }

    public boolean contains(String key) {
        return mSave.has(key);
    }

    public String getString(String key, String defValue) {
        String value = defValue;
        try {
            // A missing key makes getString throw JSONException. That is caught, a stack trace is
            // printed, and defValue is returned.
            String str = mSave.getString(key);
            if (str != null) {
                value = str;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public WatchFaceSave putString(String key, String value) {
        try {
            // This changes memory only. With Android's JSONObject, a null value removes the key
            // instead of storing it. Returning this lets calls be chained before commit.
            mSave.put(key, value);
            Log.d(TAG, "  putString key = " + key + " value = " + value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
