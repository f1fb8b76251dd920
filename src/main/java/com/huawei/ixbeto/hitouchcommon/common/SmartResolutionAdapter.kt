/*
 * Maps a rectangle into a bitmap's coordinate space by dividing its edges by a resolution scale
 * that HwApsManagerEx returns for the bitmap's path. The input rectangle is never modified;
 * callers always get a fresh copy, scaled or not.
 */
package com.huawei.ixbeto.hitouchcommon.common

import android.graphics.RectF
import app.log.Logger
import com.huawei.hwaps.HwApsManagerEx

class SmartResolutionAdapter {

    fun adapt(bitmapPath: String?, originRectF: RectF): RectF {
        val rectF = RectF()
        rectF.left = originRectF.left
        rectF.top = originRectF.top
        rectF.right = originRectF.right
        rectF.bottom = originRectF.bottom
        try {
            val scale = HwApsManagerEx.getInstance().getResolution(bitmapPath)
            Logger.i(TAG, "checkPointDataForHwApsManager scale: $scale")
            // Only a positive scale is applied, so zero or negative leaves the copy as is; with
            // scale 2, left 100 becomes 50.
            if (scale > 0) {
                Logger.i(TAG, "checkPointDataForHwApsManager scale exist, change point")
                rectF.left = originRectF.left / scale
                rectF.top = originRectF.top / scale
                rectF.right = originRectF.right / scale
                rectF.bottom = originRectF.bottom / scale
            }
        } catch (e: Throwable) {
            // Any Throwable from the lookup lands here and the copy keeps the original edges.
            Logger.i(TAG, "checkPointDataForHwApsManager api not support, do not change point")
        }
        return rectF
    }

    companion object {
        private const val TAG = "SmartResolutionAdapter"
    }
}
