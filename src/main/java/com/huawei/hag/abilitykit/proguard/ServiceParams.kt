package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * What a service request opens a page with when it works on the screen picture (the full-screen
 * translation): the selected range and the screenshot.
 */
class ServiceParams(val selectedRange: Rect, val screenshotBitmap: Bitmap) : CardInput
