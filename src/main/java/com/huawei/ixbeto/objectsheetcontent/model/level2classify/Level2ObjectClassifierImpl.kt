/*
 * Runs a level-2 classification through an ordered list of basic classifiers and returns the first
 * non-null result. It returns null when every classifier yields null. A classifier's IOException
 * or RuntimeException is logged by kind and turned into an error result. That error result is
 * itself non-null, so it also ends the loop. Coroutine cancellation is rethrown instead. The error
 * code depends only on the exception type, while the log message is picked separately by its own
 * matching order.
 */
package com.huawei.ixbeto.objectsheetcontent.model.level2classify

import app.log.Logger
import app.elravik.classify.level2.Level2ClassifyData
import app.elravik.classify.level2.Level2ClassifyProcessor
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import java.io.EOFException
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Level2ObjectClassifierImpl : Level2ClassifyProcessor, KoinComponent {

    private val hwObjectClassifier by inject<HwObjectClassifierImpl>()

    private val basicClassifiers by lazy {
        listOf(hwObjectClassifier)
    }

    override suspend fun process(data: Level2ClassifyData): HwClassifyResult? {
        basicClassifiers.forEach { classifier ->
            val result = try {
                classifier.process(data)
            } catch (e: IOException) {
                logException(e)
                errorResultOf(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: RuntimeException) {
                logException(e)
                errorResultOf(e)
            }
            if (result != null) {
                Logger.logInfo(TAG, "classify, got result from $classifier")
                return result
            }
        }
        Logger.logInfo(TAG, "classify, got no result from any classifier, classifiers: $basicClassifiers")
        return null
    }

    private fun logException(e: Exception) {
        when (e) {
            is UnknownHostException -> {
                Logger.error(TAG, "classify, unknown host exception, maybe network not connected")
            }
            is EOFException -> {
                Logger.error(TAG, "classify, end of file exception, network is bad")
            }
            is RuntimeException -> {
                Logger.error(TAG, "classify, runtime exception, maybe 502 bad gateway")
            }
            else -> {
                Logger.error(TAG, "classify, network error")
            }
        }
    }

    private fun errorResultOf(e: Exception): HwClassifyResult {
        // UnknownHostException is an IOException but gets 2, like runtime failures; other IO
        // errors such as EOFException get 1.
        val errorCode = if (e is UnknownHostException || e is RuntimeException) {
            2
        } else {
            1
        }
        return HwClassifyResult.createError(errorCode)
    }

    companion object {
        private const val TAG = "Level2ObjectClassifierImpl"
    }
}
