// Part of the calendar bubble SDK stand-in (the vendor's calendarbubble library): reads an asset of the library
// (the keyword patterns of the order scenes) as text.
package com.huawei.calendarbubble.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class JsonValueFetchUtil {
    private JsonValueFetchUtil() {
    }

    /** The asset's text, trimmed; null when it can't be read. */
    public static String loadAsset(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
