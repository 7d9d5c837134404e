/*
 * Loads a whole file into a byte array, either an app asset opened through the Context's asset
 * manager or a plain file path. Both public readers hand their open stream to readAll, close it
 * with try-with-resources, and turn any IOException, whether on open or mid-read, into a logged
 * warning and a null result.
 */
package com.solvodor.iwds.slpt.view.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole files into byte arrays; each reader returns null when the file can't be read.
 */
public class SimpleFile {
    public static byte[] readFileFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readAll(in);
        } catch (IOException e) {
            Log.w("SimpleFile", "can't read asset " + path);
            return null;
        }
    }

    public static byte[] readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            Log.w("SimpleFile", "can't read file " + path);
            return null;
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1 at end of stream, while the output buffer
     * grows as needed. A 20000-byte file takes reads of 8192, 8192 and 3616 bytes.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
