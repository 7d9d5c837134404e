/*
 * Lists the files in a named folder on external storage off the main thread and hands their paths
 * to a listener on the main thread. The caller registers the listener with setCustomListener and
 * then executes the task with the folder name as its first parameter.
 */
package com.normezo.watch.watchface.custom.synctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class CustomTask extends AsyncTask<String, Void, List<String>> {

    private static final String TAG = CustomTask.class.getName();
    private Context mContext = null;

    private ICustomListener mListener = null;

    public CustomTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected List<String> doInBackground(String... params) {
        List<String> list = null;
        if (params == null || params.length < 1) {
            Log.i(TAG, "param is err");
            return list;
        }


        // Null, not an empty list, is delivered when storage is not mounted or when the folder
        // does not yet exist; in the second case the folder is created for later runs.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return list;

        File file = new File("/sdcard/.watchface/" + params[0]);
        if (file == null || !file.exists()) {
            file.mkdirs();
            return list;
        }

        list = new LinkedList<String>();
        File[] files = file.listFiles();
        if (files == null || files.length < 1) {
            return list;
        }

        int length = files.length;
        for (int i = 0; i < length; i++) {
            // Only regular files are collected; subfolders are skipped.
            if (files[i].isFile()) {
                list.add(files[i].getAbsolutePath());
                Log.i(TAG, "doInBackground, file path:" + files[i].getAbsolutePath());
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(final List<String> list) {
        super.onPostExecute(list);
        // Without a listener the result is dropped.
        if (mListener != null)
            mListener.onFileListFound(list);
    }

    public void setCustomListener(ICustomListener listener) {
        mListener = listener;
    }

    public static interface ICustomListener {
        void onFileListFound(List<String> list);
    }
}
