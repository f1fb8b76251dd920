package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * Shows the bubble over a screenshot that the screenshot detection found something in.
 */
interface BubbleWidgetLauncher {
    fun launch(bitmap: Bitmap?, packageActivity: String, callback: BubbleCallback, traceId: String)

    fun destroy()
}
