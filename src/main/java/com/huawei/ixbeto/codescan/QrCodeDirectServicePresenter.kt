/*
 * Prepares and starts QR code recognition for a view. A recognizer is injected lazily with a weak
 * reference to the view. When HiAi is supported, cropQrCodeArea cuts the image down to the
 * rectangle carried in the intent, and startRecognize hands the image to the recognizer, so
 * cropping comes before recognition. cancelRecognize stops that same recognizer instance.
 */
package com.huawei.ixbeto.codescan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import com.huawei.hag.abilitykit.proguard.HiAiAbility
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.QrCodeIdentifyView
import com.huawei.hag.abilitykit.proguard.QrCodeRecognizer
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class QrCodeDirectServicePresenter(private val qrCodeIdentifyView: QrCodeIdentifyView) : KoinComponent {
    /**
     * Resolved through Koin on first access and then kept, so cancel and execute reach the same
     * recognizer; the view is passed inside a WeakReference so the recognizer does not keep it
     * reachable.
     */
    val recognizer: QrCodeRecognizer by inject { parametersOf(WeakReference(qrCodeIdentifyView)) }

    fun cancelRecognize() {
        recognizer.cancel(true)
    }

    fun isSupportHiAi(): Boolean {
        val hiAiAbility: HiAiAbility by inject()
        return hiAiAbility.isSupport()
    }

    fun cropQrCodeArea(intext: Intent, originImage: Bitmap): Bitmap? {
        // Without HiAi support the whole image is recognized.
        if (isSupportHiAi()) {
            Logger.info("QrCodeDirectServicePresenter", "is support hiai")
            val qrCodePosition = IxbeToIntentExtraUtil.getParcelableExtra(intext, "qrCodePosition") as Rect?
            if (IxbeToIntentExtraUtil.getBooleanExtra(intext, "isDirectService", false)) {
                Logger.info("QrCodeDirectServicePresenter", "is directService, will hide loading")
                qrCodeIdentifyView.hideDirectServiceView()
            }
            // An empty Optional from the crop makes this method return null instead of an image.
            if (!ImageUtils.showTargetedAreaWithOriginSize(originImage, qrCodePosition).isPresent) {
                Logger.info("QrCodeDirectServicePresenter", "Bitmap is null")
                return null
            }
            return ImageUtils.showTargetedAreaWithOriginSize(originImage, qrCodePosition).get() as Bitmap?
        }
        return originImage
    }

    fun startRecognize(image: Bitmap) {
        recognizer.execute(image)
    }
}
