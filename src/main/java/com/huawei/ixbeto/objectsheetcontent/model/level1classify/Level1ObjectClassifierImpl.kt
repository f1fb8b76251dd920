/*
 * Classifies the cropped image of a BitmapItem through an injected CV engine and waits only a
 * bounded time for the result. process starts an async job in the class's own scope on
 * Dispatchers.Default. That job reformats the bitmap, turns the engine's flowable into a suspend
 * result and logs its main category. process then awaits the job under withTimeout, and if 5000 ms
 * pass first, the wait ends and null is returned.
 */
package com.huawei.ixbeto.objectsheetcontent.model.level1classify

import android.graphics.Bitmap
import app.log.Logger
import app.elravik.classify.cv.CvClassifyProcessor
import d.d.k.x0.fragment.model.BitmapItem
import com.huawei.scanner.basicmodule.util.basic.toSuspendResult
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.cvclassify.api.CvClassifyEngine
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Level1ObjectClassifierImpl : CvClassifyProcessor, KoinComponent {

    private val cvEngine: CvClassifyEngine by inject()

    /**
     * SupervisorJob keeps one failed classification from cancelling the scope, so later calls can
     * still launch jobs in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    override suspend fun process(feature: BitmapItem): CvClassifyResult? {
        // The job belongs to this scope rather than the caller's, so a timeout below stops only
        // the wait, not the job itself.
        val classifyResult: Deferred<CvClassifyResult?> = scope.async {
            Logger.logInfo(TAG, "classify, start")
            val classifyFlowable = cvEngine.doClassifyCv(feature.croppedBitmap.reformat())
            classifyFlowable.toSuspendResult().also {
                Logger.logInfo(TAG, "Landmark Level Classify: Level1 end, result is ${it.mainCategory}")
            }
        }
        return try {
            withTimeout(LEVEL1_CLASSIFY_TIMEOUT) {
                classifyResult.await()
            }
        } catch (e: TimeoutCancellationException) {
            Logger.logInfo(TAG, "level1 object classify timeout")
            null
        }
    }

    private fun Bitmap.reformat(): Bitmap = BitmapUtil.reformat(this)

    companion object {
        private const val TAG = "Level1ObjectClassifierImpl"
        private const val LEVEL1_CLASSIFY_TIMEOUT = 5000L
    }
}
