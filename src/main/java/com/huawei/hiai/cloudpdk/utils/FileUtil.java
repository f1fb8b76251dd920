/*
 * Reads a whole asset file into a String in the given charset. It returns "" on a null context, a
 * missing AssetManager, a short read or any IOException, so callers cannot tell a failure from an
 * empty file.
 */
package com.huawei.hiai.cloudpdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * utils for file
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * getContentsFromAssets
     *
     * @param context     context
     * @param fileName    fileName
     * @param charsetName charsetName
     * @return contents
     */
    public static String getContentsFromAssets(Context context, String fileName, String charsetName) {
        PdkLog.d(TAG, "getContentsFromAssets, fileName: " + fileName + ", charsetName: " + charsetName);
        if (context == null) {
            PdkLog.e(TAG, "context is null");
            return "";
        }
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            PdkLog.e(TAG, "assetManager is null");
            return "";
        }
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            // The size from available() is taken as the whole file length. A single read must fill
            // the buffer exactly, or the method returns "" rather than partial content.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            int readSize = inputStream.read(buffer);
            if (readSize != size) {
                PdkLog.e(TAG, "read failed: " + size);
                return "";
            }
            // An unknown charset name throws UnsupportedEncodingException, an IOException
            // subclass, so it is caught below and the method returns "".
            return new String(buffer, charsetName);
        } catch (IOException e) {
            PdkLog.e(TAG, "IOException");
        } finally {
            // Runs on every exit path, including the early return after a short read.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    PdkLog.e(TAG, "close inputStream IOException");
                }
            }
        }
        return "";
    }
}
