/*
 * Presents document scanning for one view. Scanning is passed to the injected engine. Drawing maps
 * camera-image corners to the screen with the given matrix, flattens them into line segments and
 * hands those to the view.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DocScanPresenter(private val fragment: DocScanContract.View) : DocScanContract.Presenter, KoinComponent {
    private val engine: DocScanEngine by inject()

    private val canvasCoordinateParser: CanvasCoordinateParser by inject()

    private val imageFramePointParser: ImageFramePointParser by inject()

    override fun drawScanRegion(pointsFromAlgorithm: Array<Point>, cameraImageToScreenMatrix: Matrix) {
        val screenPoints = imageFramePointParser.transferPointToScreen(pointsFromAlgorithm, cameraImageToScreenMatrix)
        // Four corners become 16 floats forming four segments, the last one joining corner four
        // back to corner one.
        val drawPoints = canvasCoordinateParser.parseCoordinateToDraw(screenPoints)
        fragment.drawScanRegion(drawPoints)
    }

    override fun scanDocRegion(bitmap: Bitmap): Array<Point> {
        Logger.verbose(TAG, "scanDocRegion")
        return engine.scan(bitmap)
    }

    companion object {
        private const val TAG = "DocScanPresenter"
    }
}
