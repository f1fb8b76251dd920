package com.huawei.scanner.hwclassify.common;

import android.text.TextUtils;

/**
 * String helpers of the classify cards.
 */
public class StringUtil {
    private StringUtil() {
    }

    /**
     * The text with its first character in upper case; null and empty text come back as given.
     */
    public static String toFirstCharCap(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
