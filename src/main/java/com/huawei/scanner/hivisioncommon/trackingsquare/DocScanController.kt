/*
 * Declares the entry point for scanning a bitmap for document corners and binding the fragment
 * that supplies drawing.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import androidx.fragment.app.Fragment

interface DocScanController {
    fun scanDocRegion(bitmap: Bitmap, cameraImageToScreenMatrix: Matrix): Array<Point>

    fun setFragment(fragment: Fragment)
}
