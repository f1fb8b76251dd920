/*
 * Holds the generated integer resource ID for the app name string.
 */
package com.huawei.ocr;

public final class R$string {
    public static final int app_name = 2131886132;

    private R$string() {
    }
}
