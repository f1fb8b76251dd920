/*
 * Holds the HTTP header name used to send the app version; the class cannot be instantiated.
 */
package com.huawei.scanner.networkmodule.network;

/**
 * network constants
 */
public class NetworkConstants {
    /**
     * header content
     */
    public static final String APP_VERSION = "AppVer";

    private NetworkConstants() {
    }
}
