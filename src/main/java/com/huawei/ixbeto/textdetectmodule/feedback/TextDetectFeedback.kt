/*
 * Handles one feedback action. It reports the action through the fragment scope's
 * FeedbackReporter, builds a JSON message with the scope's TextDetectFeedbackHelper, and logs it.
 * It then uploads the message on the IO dispatcher from a main-thread coroutine and logs the
 * server's result code. Both scope lookups are optional: a missing reporter skips the report, and
 * a missing helper leads to an empty upload.
 */
package com.huawei.ixbeto.textdetectmodule.feedback

import com.huawei.hag.abilitykit.proguard.FeedbackReporter
import app.log.Logger
import com.huawei.scanner.photoreporter.FeedbackInterface
import com.huawei.scanner.photoreporter.server.FeedbackApiWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/*
 * 纠错回调的业务逻辑
 */
class TextDetectFeedback(private val fragmentScope: Scope) : FeedbackInterface, KoinComponent {
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    override fun doFeedback(isPositiveFeedback: Boolean) {
        // feedback reporter
        fragmentScope.getOrNull<FeedbackReporter>()?.reportFeedback(isPositiveFeedback)

        // assemble upload info
        val message = fragmentScope.getOrNull<TextDetectFeedbackHelper>()
                ?.getUploadInfo(isPositiveFeedback)
        Logger.info(TAG, message)

        coroutineScope.launch {
            // upload text info
            val feedbackApiWrapper by inject<FeedbackApiWrapper>()
            val serverResult = withContext(Dispatchers.IO) {
                // A null message, which comes from a missing helper, is sent as an empty string
                // under the fixed type "feedback".
                feedbackApiWrapper.getUploadResult(message ?: "", "feedback")
            }
            // A null result is only logged, as a possible timeout; nothing is retried.
            if (serverResult != null) {
                Logger.info(TAG, "resCode is: " + serverResult.ret)
            } else {
                Logger.info(TAG, "result is null, might be overtime")
            }
        }
    }

    companion object {
        private const val TAG = "TextDetectFeedback"
    }
}
