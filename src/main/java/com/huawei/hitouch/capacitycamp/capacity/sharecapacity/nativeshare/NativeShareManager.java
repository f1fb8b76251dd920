/*
 * Declares only a log tag and holds no share logic.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity.nativeshare;

public class NativeShareManager {
    private static final String TAG = NativeShareManager.class.getSimpleName();
}
