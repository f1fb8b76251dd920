/*
 * Declares the two roles of document scanning: a presenter that finds corner points in a bitmap,
 * and a view that draws coordinates.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point

interface DocScanContract {
    interface View {
        fun drawScanRegion(drawPoints: FloatArray)
    }

    interface Presenter {
        fun drawScanRegion(pointsFromAlgorithm: Array<Point>, cameraImageToScreenMatrix: Matrix)

        fun scanDocRegion(bitmap: Bitmap): Array<Point>
    }
}
