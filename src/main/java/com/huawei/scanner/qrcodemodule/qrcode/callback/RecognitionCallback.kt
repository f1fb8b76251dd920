/*
 * Passes recognition feedback to the QR preview presenter and its preview provider. The presenter
 * is held through a weak reference, so each call quietly does nothing once the presenter has been
 * released. A preview status switches code scanning and the animation on or off together. Auto
 * zoom, errors and next-image signals end by telling the preview provider whether to deliver
 * another frame. Image reports and toasts go through objects injected by Koin, not through the
 * presenter.
 */
package com.huawei.scanner.qrcodemodule.qrcode.callback

import android.content.Intent
import android.graphics.Bitmap
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.presenter.IQrcodeProcessor
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter
import com.huawei.scanner.qrcodemodule.view.CodeHwToast
import app.log.Logger
import app.report2.ImageReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

/**
 * 本类用于回传识码反馈信息
 */
class RecognitionCallback(qrCodePresenter: QrCodePreviewPresenter) : IQrcodeProcessor.IRecognitionCallback,
    KoinComponent {
    private val qrCodePresenterWeakPreference: WeakReference<QrCodePreviewPresenter> =
        WeakReference(qrCodePresenter)

    /**
     * Koin resolves this lazily on first use, and onPostCodeImage sends report images to it
     * directly.
     */
    private val visionReportImage: ImageReporter by inject()

    private val codeHwToast: CodeHwToast by inject()

    override fun setPreviewStatus(previewStatus: Boolean) {
        Logger.logInfo(TAG, "setPreviewStatus")
        // True starts scanning and then the animation. False stops both in the same order.
        when (previewStatus) {
            true -> {
                val qrCodePresenter = qrCodePresenterWeakPreference.get()
                qrCodePresenter?.doStartCodeScan()
                qrCodePresenter?.startAnimation()
            }
            false -> {
                val qrCodePresenter = qrCodePresenterWeakPreference.get()
                qrCodePresenter?.doStopCodeScan()
                qrCodePresenter?.stopAnimation()
            }
        }
    }

    override fun onAutoZoom(zoom: Float) {
        val qrCodePresenter = qrCodePresenterWeakPreference.get()
        // Returns before zooming if the presenter or its preview provider is missing. Otherwise it
        // applies the zoom and always asks for the next frame afterwards.
        val qrCodePreviewProvider = qrCodePresenter?.qrCodePreviewProvider ?: return
        qrCodePresenterWeakPreference.get()?.onAutoZoom(zoom)
        qrCodePreviewProvider.onNextImage(true)
    }

    override fun onNextImage(next: Boolean) {
        val qrCodePresenter = qrCodePresenterWeakPreference.get()
        val qrCodePreviewProvider = qrCodePresenter?.qrCodePreviewProvider ?: return
        qrCodePreviewProvider.onNextImage(next)
    }

    override fun onPostCodeImage(reportData: String, bitmap: Bitmap) {
        visionReportImage.postImage(reportData, bitmap)
    }

    override fun showCodeSelectView(codeScanInfo: Intent) {
        qrCodePresenterWeakPreference.get()?.showCodeSelectView(codeScanInfo)
    }

    override fun onError(errorCode: Int) {
        Logger.logInfo(TAG, "recognise error")
        // Only error code 103 shows the gallery-failure toast. runOnUiThread makes sure the toast
        // is shown on the activity's UI thread.
        if (errorCode == 103) {
            qrCodePresenterWeakPreference.get()?.getActivity()?.apply {
                runOnUiThread {
                    codeHwToast.showToast(
                        this,
                        getString(R.string.recognise_gallery_failed)
                    )
                }
            }
        }
        // Every error, whether or not it showed a toast, ends by asking for the next frame so that
        // scanning continues, if a preview provider exists.
        val qrCodePresenter = qrCodePresenterWeakPreference.get()
        val qrCodePreviewProvider = qrCodePresenter?.qrCodePreviewProvider ?: return
        qrCodePreviewProvider.onNextImage(true)
    }

    companion object {
        private const val TAG = "RecognitionCallback"
    }
}
