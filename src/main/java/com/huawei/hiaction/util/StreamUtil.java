package com.huawei.hiaction.util;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File tool class
 */
public final class StreamUtil {
    /**
     * Tag for log
     */
    private static final String TAG = "StreamUtil";

    /**
     * Close params
     *
     * @param param closeable params which need to be closed
     */
    private static void closeQuietly(Closeable param) {
        // Accepts null so finally blocks can call it even when opening the stream failed.
        if (param == null) {
            return;
        }

        try {
            param.close();
        } catch (IOException closeException) {
            // A close failure is only logged, so it never replaces the method's result or an
            // exception already in flight.
            Logger.error(TAG, "closeQuietly Exception");
        }
    }

    /**
     * Tool class for file operation
     */
    public static final class FileUtil {
        /**
         * Tag for log
         */
        private static final String TAG = "FileUtil";

        private static final int LAST_INDEX = -1;

        /**
         * Get string from assets of resources dir
         *
         * @param context the context of application.
         * @param filePath the path of file.
         * @return the string, null if nothing could be read
         */
        public static String getFromAssets(Context context, String filePath) {
            // Bad arguments give an empty string rather than null.
            if (TextUtils.isEmpty(filePath) || context == null) {
                Logger.error(TAG, "args is null!");
                return "";
            }

            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(filePath);
                if (inputStream == null) {
                    return "";
                }
                byte[] buffer = new byte[inputStream.available()];
                // LAST_INDEX (-1) means end of stream. Any other count decodes the whole buffer as
                // UTF-8, including 0 for an empty asset.
                if (inputStream.read(buffer) != LAST_INDEX) {
                    return new String(buffer, StandardCharsets.UTF_8);
                }
                // This is the only path that returns null. Argument and IO failures return an
                // empty string instead.
                return null;
            } catch (IOException ioException) {
                Logger.error(TAG, "getFromAssets Exception");
            } finally {
                // Runs on every path, including the early returns inside the try.
                closeQuietly(inputStream);
            }
            return "";
        }
    }
}
