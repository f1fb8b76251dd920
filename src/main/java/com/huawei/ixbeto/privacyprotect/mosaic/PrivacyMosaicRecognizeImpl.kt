/*
 * Runs on-device privacy recognition on a bitmap and returns the rectangles of sensitive areas,
 * timing and reporting each finished call. getSensitiveAreas bounds the wait, and
 * getSensitiveAreasCoroutine launches the recognizer call on the injected work scope, then resumes
 * the suspended caller with the result or null. The model folder is built from the resId that
 * getIdsQueryData reads from the recognizer's resource info.
 */
package com.huawei.ixbeto.privacyprotect.mosaic

import android.content.Context
import android.graphics.Bitmap
import com.huawei.common.bean.IdsQueryData
import app.log.Logger
import com.huawei.hiai.privacyrecg.PrivacyRecognize
import com.huawei.hiai.privacyrecg.PrivacyRect
import com.huawei.ixbeto.privacyprotect.PrivacyProtectReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyMosaicRecognizeImpl(private val context: Context) : KoinComponent {
    /**
     * Recognition is launched in this named scope, not as a child of the caller, so a cancelled
     * caller does not stop a launched recognition.
     */
    private val coroutineScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))
    private val recognizer by lazy { PrivacyRecognize(context) }
    /**
     * Always ends with a separator, as in <filesDir>/mosaic/.
     */
    private val downloadPath by lazy { BaseAppUtil.getContext().filesDir.absolutePath + File.separator + "mosaic" + File.separator }

    fun getIdsQueryData(): IdsQueryData {
        val resId = recognizer.privacyRecognizeResInfo.resId
        val version = recognizer.privacyRecognizeResInfo.version
        val domain = recognizer.privacyRecognizeResInfo.domain
        val downloadPath = downloadPath
        return IdsQueryData(downloadPath, resId, version, domain)
    }

    /**
     * Gives <filesDir>/idsResources/path2/<resId>/; a null resId becomes the text "null" in the
     * path.
     */
    private fun getResourcePath(resId: String?) =
        BaseAppUtil.getContext().filesDir.absolutePath + "/idsResources/path2/" + resId + "/"

    suspend fun getSensitiveAreas(bitmap: Bitmap, activityName: String?): List<PrivacyRect>? {
        // The 60 000 ms limit ends the wait only when the recognition itself never returns. On
        // timeout the caller gets a TimeoutCancellationException and no report is sent.
        return withTimeout(60000L) {
            // The measured time includes any wait for the work scope to start the launched job.
            val start = System.currentTimeMillis()
            val result = getSensitiveAreasCoroutine(bitmap, activityName)
            val costTime = System.currentTimeMillis() - start
            Logger.info("PrivacyMosaicRecognizeImpl", "getSensitiveAreas cost:$costTime,result=$result")
            // Both null and non-null results are reported, but only once recognition has returned
            // inside the time limit.
            reportResult(costTime, result)
            result
        }
    }

    private suspend fun getSensitiveAreasCoroutine(bitmap: Bitmap, activityName: String?): List<PrivacyRect>? {
        return suspendCancellableCoroutine { continuation ->
            Logger.info("PrivacyMosaicRecognizeImpl", "getSensitiveAreas begin")
            if (bitmap.isRecycled) {
                // Resumed with no result, as a failed recognition is.
                Logger.info("PrivacyMosaicRecognizeImpl", "bitmap is recycled")
                continuation.resume(null, onCancellation = {})
            } else {
                coroutineScope.launch {
                    try {
                        val response = recognizer.getSensitiveAreas(
                            BitmapUtil.reformat(bitmap),
                            getResourcePath(getIdsQueryData().resId),
                            activityName
                        )
                        // If the timeout has already cancelled the caller, this resume is dropped
                        // and the empty onCancellation runs.
                        continuation.resume(response, onCancellation = {})
                    } catch (t: Throwable) {
                        // Resumed with no result, which the caller shows as a failed recognition.
                        Logger.error("PrivacyMosaicRecognizeImpl", t.message)
                        continuation.resume(null, onCancellation = {})
                    }
                }
            }
        }
    }

    /**
     * Checks the model at the same folder that getSensitiveAreas passes to the recognizer.
     */
    fun isModelValid(): Boolean {
        return recognizer.isRecognizeModelValid(getResourcePath(getIdsQueryData().resId))
    }

    private fun reportResult(costTime: Long, result: List<PrivacyRect>?) {
        // An empty list counts as "fail" just as null does.
        val isSuccess = if (result.isNullOrEmpty()) "fail" else "success"
        // The reporter is looked up from Koin on each report rather than held in a field.
        val privacyProtectReporter = get<PrivacyProtectReporter>()
        privacyProtectReporter.reportReturnResult(costTime.toString(), isSuccess)
    }
}
