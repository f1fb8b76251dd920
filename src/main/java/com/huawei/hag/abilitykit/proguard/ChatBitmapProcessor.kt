package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The bitmap processor of a chat app's screen: the view gets the scrolling chat mosaic background
 * and the capture itself is the preview.
 */
class ChatBitmapProcessor(private val view: PrivacyProtectView?) : PrivacyBitmapProcessor {
    override fun isTimeout(bitmap: Bitmap): Boolean = false

    override fun processBitmap(bitmap: Bitmap): Pair<Bitmap, Float> {
        view?.setChatMode(true)
        return Pair(bitmap, 1f)
    }
}
