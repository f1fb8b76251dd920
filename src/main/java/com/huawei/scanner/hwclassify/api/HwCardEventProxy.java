/*
 * Holds one process-wide card event listener in a static field and forwards browser-jump requests
 * to it. Setting null detaches it, and a jump with no listener is only logged. Reads and writes
 * both go through LOCK, so swapping the listener cannot interleave with a forward.
 */
package com.huawei.scanner.hwclassify.api;

import android.content.Context;

import app.log.Logger;

/**
 * Card Event Proxy, forwards card events to the registered listener.
 *
 */
public final class HwCardEventProxy {
    private static final Object LOCK = new Object();

    private static final String TAG = "HwCardEventProxy";

    private static HwClassifyEngine.OnCardEventListener sOnCardEventListener;

    private HwCardEventProxy() {

    }

    public static void jumpToBrowser(Context context, String url) {
        Logger.logInfo(TAG, "jumpToBrowser");
        // The listener runs while LOCK is held, so a concurrent setOnCardEventListener waits until
        // the callback returns.
        synchronized (LOCK) {
            if (null != sOnCardEventListener) {
                sOnCardEventListener.onJumpToBrowserEvent(context, url);
            }
        }
    }

    public static void setOnCardEventListener(HwClassifyEngine.OnCardEventListener onCardEventListener) {
        synchronized (LOCK) {
            sOnCardEventListener = onCardEventListener;
        }
    }
}
