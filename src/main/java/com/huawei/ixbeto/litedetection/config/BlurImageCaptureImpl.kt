/*
 * Supplies the bitmap for blur capture: only a BaseLiteDetectionActivity gets one, loaded by a
 * UriHelper that Koin resolves at call time, and any other activity gets null.
 */
package com.huawei.ixbeto.litedetection.config

import android.app.Activity
import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.BlurImageCapture
import com.huawei.ixbeto.litedetection.central.BaseLiteDetectionActivity
import com.huawei.ixbeto.litedetection.helper.UriHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BlurImageCaptureImpl : BlurImageCapture, KoinComponent {
    override fun getImage(activity: Activity): Bitmap? {
        if (activity !is BaseLiteDetectionActivity) return null

        val uriHelper by inject<UriHelper>()
        return uriHelper.loadBitmap()
    }
}
