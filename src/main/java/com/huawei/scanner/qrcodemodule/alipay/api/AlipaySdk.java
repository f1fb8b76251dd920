/*
 * Static calls with no real work: preloadAliPay throws a RuntimeException, getResult returns an
 * empty string, and the scan intent is empty.
 */
package com.huawei.scanner.qrcodemodule.alipay.api;

import android.content.Intent;

public class AlipaySdk {
    public static void preloadAliPay() {
        throw new RuntimeException("Stub!");
    }

    public static String getResult(String content, String extra) {
        return "";
    }

    public static Intent getAliScanIntent() {
        return new Intent();
    }
}
