package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The bitmap processor of every screen but a chat app's: the view gets the common mosaic
 * background and the capture itself is the preview.
 */
class CommonBitmapProcessor(private val view: PrivacyProtectView?) : PrivacyBitmapProcessor {
    override fun isTimeout(bitmap: Bitmap): Boolean = false

    override fun processBitmap(bitmap: Bitmap): Pair<Bitmap, Float> {
        view?.setChatMode(false)
        return Pair(bitmap, 1f)
    }
}
