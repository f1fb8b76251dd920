/*
 * Detects document corners in a bitmap through the injected rectify service loader. When the
 * loader has no service, or detection yields null, an empty point array is returned.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Bitmap
import android.graphics.Point
import app.log.Logger
import app.rectify.RectifyServiceLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DocScanEngine : KoinComponent {
    private val docModelProxy: RectifyServiceLoader by inject()

    fun scan(bitmap: Bitmap): Array<Point> {
        Logger.verbose(TAG, "scan")
        return docModelProxy.rectifyService?.detectCorners(bitmap) ?: arrayOf()
    }

    companion object {
        private const val TAG = "DocScanEngine"
    }
}
