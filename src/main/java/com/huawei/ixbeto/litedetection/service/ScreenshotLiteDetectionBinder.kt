/*
 * Exposes the lite detector to binder clients through the BitmapSkillDetectorInterface stub. The
 * detector is resolved from the Koin scope and context that the service passes in. A separate
 * work-qualified coroutine scope runs the feature config refresh that each detection request
 * triggers.
 */
package com.huawei.ixbeto.litedetection.service

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.huawei.hag.abilitykit.proguard.FeatureConfigUpdateHelper
import com.huawei.hag.abilitykit.proguard.ScreenShotLiteDetector
import app.log.Logger
import com.huawei.ixbeto.litedetectionsdk.BitmapSkillDetectorInterface
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class ScreenshotLiteDetectionBinder constructor(
        val scope: Scope,
        val context: Context) :
        BitmapSkillDetectorInterface.Stub(), KoinComponent {
    /**
     * Resolved on first use and then cached. When it is null, detectBitmap skips detection but
     * still returns a result.
     */
    private val liteDetector: ScreenShotLiteDetector? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getOrNull<ScreenShotLiteDetector> { parametersOf(scope, context) }
    }

    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    override fun detectBitmap(imageId: String, bitmap: Bitmap, bundle: Bundle): SkillDetectResult {
        Logger.info(TAG, "enter detectBitmap")
        // The feature config update is resolved from Koin on every call and started
        // asynchronously, while detect below runs on the calling thread.
        workScope.launch {
            inject<FeatureConfigUpdateHelper>().value.updateAllFeatureConfigLists()
        }
        // Detection runs synchronously on the binder thread, and whatever it produces is not read
        // here.
        liteDetector?.doBitmapDetection(imageId, bitmap, bundle)

        // The reply is an empty result carrying only the image id. For example, imageId "a1"
        // yields text "a1" whether or not detection ran.
        val retSkillDetectResult = SkillDetectResult.CREATOR.createEmpty()
        retSkillDetectResult.text = imageId
        return retSkillDetectResult
    }

    override fun jumpToIxbeToWithBitmap(bitmap: Bitmap?, bundle: Bundle?) {
        // Only logs; the call has no other effect.
        Logger.info(TAG, "illegal call jumpToIxbeToWithBitmap")
    }

    companion object {
        private const val TAG = "ScreenshotLiteDetectionBinder"
    }
}
