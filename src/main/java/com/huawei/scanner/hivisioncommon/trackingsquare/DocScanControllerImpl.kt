/*
 * Runs one scan step: the fragment's presenter detects corners, the detection time is logged, and
 * the same corners are sent on to be mapped and drawn before being returned. setFragment must
 * receive a DocScanFragment before any scan, because the presenter is lateinit.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import androidx.fragment.app.Fragment
import app.log.Logger

class DocScanControllerImpl : DocScanController {
    private var docScanFragment: DocScanContract.View? = null

    private lateinit var docScanPresenter: DocScanContract.Presenter

    override fun scanDocRegion(bitmap: Bitmap, cameraImageToScreenMatrix: Matrix): Array<Point> {
        Logger.verbose(TAG, "scanDocRegion")
        val starTimeStamp = System.currentTimeMillis()
        val result = docScanPresenter.scanDocRegion(bitmap)
        Logger.logInfo(TAG, "scanDocRegion time:${System.currentTimeMillis() - starTimeStamp}ms")
        // Drawing gets the unmapped corners plus the matrix, so the caller still receives
        // camera-image coordinates.
        docScanPresenter.drawScanRegion(result, cameraImageToScreenMatrix)
        return result
    }

    override fun setFragment(fragment: Fragment) {
        Logger.logInfo(TAG, "setFragment")
        if (fragment is DocScanContract.View) {
            this.docScanFragment = fragment
        }
        if (fragment is DocScanFragment) {
            this.docScanPresenter = fragment.getDocPresenter()
        }
    }

    companion object {
        private const val TAG = "DocScanControllerImpl"
    }
}
