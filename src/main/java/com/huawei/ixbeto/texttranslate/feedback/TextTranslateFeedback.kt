/*
 * Records a thumbs-up or thumbs-down on a translation and uploads the feedback text. The helper
 * and the reporter come from the fragment's Koin scope and may be missing, and each step that
 * needs one is skipped when it is absent. The upload runs on the IO dispatcher and its result is
 * logged on the main dispatcher. The helper is cleared only after the upload attempt finishes, so
 * the feedback state lasts until then.
 */
package com.huawei.ixbeto.texttranslate.feedback

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextTranslateFeedbackHelper
import com.huawei.hag.abilitykit.proguard.TranslateFeedbackReporter
import com.huawei.scanner.photoreporter.FeedbackInterface
import com.huawei.scanner.photoreporter.server.FeedbackApiWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class TextTranslateFeedback(private val fragmentScope: Scope) : FeedbackInterface, KoinComponent {
    /**
     * Bound to the main dispatcher so the logging and clearing after the upload run on the main
     * thread.
     */
    private val feedbackScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    override fun doFeedback(isUp: Boolean) {
        // getOrNull returns null when the fragment scope has no such definition, instead of
        // throwing.
        val reporter = fragmentScope.getOrNull<TranslateFeedbackReporter>()
        val textTranslateFeedbackHelper = fragmentScope.getOrNull<TextTranslateFeedbackHelper>()
        textTranslateFeedbackHelper?.setFeedbackResult(isUp)
        // Reports only when both objects are present, because the report needs the helper's
        // translation result.
        if (textTranslateFeedbackHelper != null && reporter != null) {
            reporter.reportFeedback(isUp, textTranslateFeedbackHelper.getTranslateResult())
        }
        val info = textTranslateFeedbackHelper?.getFeedbackInfo()
        Logger.d(TAG, info)
        feedbackScope.launch {
            val feedbackApiWrapper by inject<FeedbackApiWrapper>()
            val result = withContext(Dispatchers.IO) {
                // A missing helper sends an empty string, so the request is still made.
                feedbackApiWrapper.getUploadResult(info ?: "", "feedback")
            }
            // A null result is logged as a possible timeout, and a non-null one is logged by its
            // ret code.
            result?.run {
                Logger.d(TAG, "resCode is: $ret")
            } ?: run {
                Logger.d(TAG, "result is null, might be overtime")
            }
            textTranslateFeedbackHelper?.clear()
        }
    }

    companion object {
        private const val TAG = "TextTranslateFeedback"
    }
}
