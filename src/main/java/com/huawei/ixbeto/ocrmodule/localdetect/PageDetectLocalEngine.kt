/*
 * Runs on-device page detection and makes sure its model resource is present. doLocalPageDetect
 * turns an optional cloud result into JSON, passes it to the engine with the bitmap and the
 * resource path from PageDetectResourceHelper, and parses the engine's JSON string back into a
 * PageDetectResult. initLocalResource checks the model at that same path on the IO dispatcher.
 * Only when the model is invalid does it go further, starting a download if the network is up.
 * downloadStartTime is state shared with reportResult, which measures each reported duration from
 * it.
 */
package com.huawei.ixbeto.ocrmodule.localdetect

import android.content.Context
import android.graphics.Bitmap
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.huawei.hag.abilitykit.proguard.DownloadReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PageDetectResult
import com.huawei.hag.abilitykit.proguard.ResourceDownloadCallback
import com.huawei.ixbeto.resourcedownload.IdsResourceDownloadImpl
import com.huawei.pagedetectsdk.PageDetectEngine
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 本地矫正engine
 */
class PageDetectLocalEngine(private val context: Context) : KoinComponent {
    /**
     * Set in initLocalResource just before the network check, so reported cost times cover that
     * check and the whole download.
     */
    private var downloadStartTime: Long = 0

    private val resourceDownload: IdsResourceDownloadImpl by inject {
        parametersOf(context)
    }

    private val resourceHelper: PageDetectResourceHelper by inject()

    private val pageDetectEngine: PageDetectEngine by inject {
        parametersOf(context)
    }

    private val reporter: DownloadReporter by inject()

    /**
     * Progress is ignored; success passes -1 as the error code, which reportResult treats as
     * success, and failures forward the downloader's code.
     */
    private val downloadCallback = object : ResourceDownloadCallback {
        override fun onDownloadSuccess(resId: String) {
            Logger.info(TAG, "onDownloadSuccess resId: $resId")
            reportResult(SUCCESS, -1)
        }

        override fun onDownloadFailed(exceptionCode: Int) {
            Logger.info(TAG, "onDownloadFailed exceptionCode: $exceptionCode")
            reportResult(FAILED, exceptionCode)
        }

        override fun onDownloadProgress(progress: Int) {
        }
    }

    /**
     * 端侧页面检测，返回解析后的端侧结果，解析失败返回null
     *
     * @param cloudAbilityResult 云侧结果
     * @param imageBitmap 原始图片
     */
    fun doLocalPageDetect(
        cloudAbilityResult: PageDetectResult?,
        imageBitmap: Bitmap?
    ): PageDetectResult? {
        // Stays null when there is no cloud result, so the engine receives null rather than a JSON
        // string.
        val cloudAbilityStr: String?
        if (cloudAbilityResult == null) {
            Logger.info(TAG, "doLocalPageDetect cloudAbilityResult is null")
            cloudAbilityStr = null
        } else {
            Logger.info(TAG, "doLocalPageDetect cloud errorCodes: ${cloudAbilityResult.errorCodes}")
            cloudAbilityStr = Gson().toJson(cloudAbilityResult)
        }
        // Uses the same path that initLocalResource validates, so detection relies on a model
        // having been placed there.
        val localAbilityStr =
            pageDetectEngine.pageDetect(imageBitmap, cloudAbilityStr, resourceHelper.queryPath())
        return try {
            // Gson returns null for a null or empty string, hence the safe call below; only
            // malformed JSON reaches the catch.
            val localAbilityResult = Gson().fromJson(localAbilityStr, PageDetectResult::class.java)
            Logger.info(TAG, "doLocalPageDetect local errorCodes: ${localAbilityResult?.errorCodes}")
            return localAbilityResult
        } catch (e: JsonSyntaxException) {
            Logger.error(TAG, "doLocalPageDetect JsonSyntaxException")
            null
        }
    }

    /**
     * 触发资源下载，下载成功或失败上报日志
     */
    suspend fun initLocalResource() {
        withContext(Dispatchers.IO) {
            val queryPath = resourceHelper.queryPath()
            Logger.info(TAG, "initLocalResource, resId: ${resourceHelper.resId}")
            Logger.debug(TAG, "initLocalResource, query path: $queryPath")
            // A valid model returns early with no download and no report.
            if (pageDetectEngine.isRecognizeModelValid(queryPath)) {
                Logger.info(TAG, "initLocalResource model valid")
                return@withContext
            }
            downloadStartTime = System.currentTimeMillis()
            if (!NetworkUtil.isNetworkConnected()) {
                Logger.info(TAG, "network not connect")
                // -404 marks the no-network case; its cost time is near zero because
                // downloadStartTime was set just above.
                reportResult(FAILED, -404)
                return@withContext
            }
            val queryData = resourceHelper.queryData()
            Logger.info(TAG, "initLocalResource start download")
            reporter.reportDownloadStart()
            // The outcome is reported only through downloadCallback's success and failure methods.
            resourceDownload.downloadResource(queryData,
                downloadCallback)
        }
    }

    /**
     * 上报下载结果和耗时，-1表示成功
     */
    private fun reportResult(status: String, errorCode: Int) {
        // For example, a start at 1000 ms and a callback at 3500 ms give a costTime of 2500.
        val costTime = System.currentTimeMillis() - downloadStartTime
        reporter.reportDownloadResult(status, errorCode, costTime)
    }

    companion object {
        private const val TAG = "PageDetectLocalEngine"
        private const val SUCCESS = "success"
        private const val FAILED = "failed"
    }
}
