/*
 * Runs label detection on the cloud through an injected ObjectDetector, writing results into the
 * caller's Label and returning the detector's status code.
 */
package com.huawei.scanner.cvproxy

import app.log.Logger
import com.huawei.hiai.objectdetectsdk.ObjectDetector
import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.image.detector.Label
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Cloud label detector.
 *
 */
class CloudLabelDetector : BaseDetector, KoinComponent {
    /**
     * Injected lazily by Koin, so it is first resolved on the first detect call.
     */
    private val cloudLabelDetector : ObjectDetector by inject()

    /**
     * The callback is not used; results come back only through labelResult and the returned int.
     */
    override fun detect(image: VisionImage, labelResult: Label, callback: VisionCallback<Label>?): Int {
        Logger.logInfo(TAG, "detect")
        return cloudLabelDetector.labelDetectCloud(image, labelResult)
    }

    companion object {
        private const val TAG = "CloudLabelDetector"
    }
}
