/*
 * Passes gallery recognition results to the preview presenter's rxBus. For a success intent, the
 * scan status extra is removed first. A WifiDataInfo result is then replaced by its flattened
 * string, and the whole intent is posted. Other info strings are posted unchanged. If the
 * presenter or its rxBus is gone, both methods log an error and drop the data.
 */
package com.huawei.scanner.qrcodemodule.qrcode.callback

import android.content.Intent
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import com.huawei.scanner.qrcodemodule.presenter.IQrcodeProcessor
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter
import app.log.Logger
import java.lang.ref.WeakReference

/**
 * 本类用于相册识别结果传递
 */
class GalleryCallback(qrCodePresenter: QrCodePreviewPresenter) : IQrcodeProcessor.IGalleryCallback {
    /**
     * This is a weak reference, so this callback never keeps the presenter alive. Each method must
     * therefore cope with get() returning null.
     */
    private val qrCodePresenterWeakPreference: WeakReference<QrCodePreviewPresenter> =
        WeakReference(qrCodePresenter)

    override fun onSuccessAction(intent: Intent) {
        val qrCodePresenter = qrCodePresenterWeakPreference.get()
        val rxBus = qrCodePresenter?.rxBus
        if (rxBus == null) {
            Logger.error(TAG, "onSuccessAction mRxBus is null!")
            return
        } else {
            // The extra is removed before posting, so subscribers never receive it from this path.
            intent.removeExtra("scanQrCodeStatus")
            val extras = intent.extras
            val result = extras?.get("result_content")
            if (result is WifiDataInfo) {
                // Wi-Fi results are flattened to a string before being posted
                val resultFlatData =
                    WifiDataInfo.transDataInfoToString(result)
                intent.putExtra("result_content", resultFlatData)
            }
            rxBus.post(intent)
        }
    }

    override fun onOtherAction(otherInfo: String) {
        val qrCodePresenter = qrCodePresenterWeakPreference.get()
        val rxBus = qrCodePresenter?.rxBus ?: run {
            Logger.error(TAG, "onOtherAction mRxBus is null!")
            return
        }
        rxBus.post(otherInfo)
    }

    companion object {
        private const val TAG = "GalleryCallback"
    }
}
