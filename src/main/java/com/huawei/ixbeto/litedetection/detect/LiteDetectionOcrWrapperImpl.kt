/*
 * Runs text recognition on a loaded bitmap and posts the converted result to a ResultSink. init
 * configures and prepares the detector that prepareOcrResult then uses. prepareOcrResult loads the
 * image on the UI scope, runs detectWithCloud on the work scope, waits for it, then reports and
 * posts the result. destroy cancels pending work, releases the detector and posts null. The job
 * field holds the latest recognition so that a new request or destroy can cancel it.
 */
package com.huawei.ixbeto.litedetection.detect

import android.content.Context
import com.huawei.hag.abilitykit.proguard.LiteDetectionController
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ResultMessage
import com.huawei.hag.abilitykit.proguard.ResultSink
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.text.OCRDetector
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration
import com.huawei.ixbeto.litedetection.datareport.TextExtractDataReporter
import com.huawei.ixbeto.litedetection.helper.UriHelper
import com.huawei.scanner.cvclassify.bean.CvTextOcrResultConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LiteDetectionOcrWrapperImpl(private val context: Context) : LiteDetectionController, KoinComponent {
    /**
     * Only one recognition is tracked, so a new request replaces and cancels the earlier one.
     */
    private var job: Job? = null
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val ocrDetector: OCRDetector by inject { parametersOf(context) }

    override fun init() {
        val configurationBuilder: VisionTextConfiguration.Builder by inject()
        val configuration = configurationBuilder.setLanguage(0)
            .setProcessMode(1)
            .setDetectType(196611)
            .build()
        ocrDetector.setVisionConfiguration(configuration)
        ocrDetector.prepare()
    }

    override fun prepareOcrResult() {
        uiScope.launch {
            // Cancelling the earlier Deferred makes that coroutine's await throw, so a stale
            // result is never posted after a newer request.
            job?.cancel()
            val uriHelper: UriHelper by inject()
            val bitmap = uriHelper.loadBitmap()
            val resultSink = get<ResultSink>()
            // With no bitmap, an empty message without an OCR result is posted and recognition is
            // skipped.
            if (bitmap == null) {
                resultSink.postResult(ResultMessage(""))
                return@launch
            }
            val visionImage = VisionImage.fromBitmap(bitmap)
            val text = Text()
            // Recognition runs on the work scope; the result is delivered from the UI scope.
            val waitOcrJob = workScope.async {
                ocrDetector.detectWithCloud(visionImage, text, null)
            }
            job = waitOcrJob
            // detectWithCloud fills text in place, so text is read only after this await returns.
            val resultCode = waitOcrJob.await()
            val result = CvTextOcrResultConverter.convertTextToOcrResult(text, false)
            report(text, resultCode)
            Logger.info("LiteDetectionOcrWrapperImpl", "receive result from ocr")
            val message = ResultMessage("")
            message.setOcrResult(result)
            resultSink.postResult(message)
        }
    }

    override fun destroy() {
        job?.cancel()
        job = null
        ocrDetector.release()
        val resultSink: ResultSink by inject()
        // Posting null after the release tells the sink that no more results follow.
        resultSink.postResult(null)
    }

    private fun report(text: Text, resultCode: Int) {
        val reporter: TextExtractDataReporter by inject()
        // An empty result is still reported, with zero lines, an empty language string and the
        // detector's code.
        if (text.blocks.size == 0) {
            reporter.reportOcrResult(0, "", resultCode)
            return
        }
        // Only the first block is reported; lines typed A, A, B give "A,A,B" and a count of 3.
        val textLines = text.blocks[0]?.textLines
        val language = StringBuilder()
        // If the first block has no lines, nothing is reported at all.
        if (!textLines.isNullOrEmpty()) {
            for (line in textLines) {
                language.append("${line.languageType},")
            }
            // Drop the trailing separator.
            if (language.isNotEmpty()) {
                language.deleteCharAt(language.length - 1)
            }
            reporter.reportOcrResult(textLines.size, language.toString(), resultCode)
        }
    }
}
