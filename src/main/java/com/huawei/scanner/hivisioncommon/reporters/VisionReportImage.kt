/*
 * Single-method interface, usable as a lambda, that posts a named bitmap.
 */
package com.huawei.scanner.hivisioncommon.reporters

import android.graphics.Bitmap

fun interface VisionReportImage {
    fun postImage(name: String, bitmap: Bitmap)
}
