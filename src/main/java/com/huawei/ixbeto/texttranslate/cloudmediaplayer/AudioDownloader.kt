/*
 * Downloads the whole body of an audio resource given as an absolute URL, splitting it into an
 * https base URL on the extracted host and a path relative to that base, then reading the response
 * synchronously through an injected reader. Every failure returns an empty array instead of
 * throwing: an empty host, base or path, an unsuccessful response, null data, or an IOException
 * while reading the bytes.
 */
package com.huawei.ixbeto.texttranslate.cloudmediaplayer

import com.huawei.hag.abilitykit.proguard.AudioDownloadApi
import com.huawei.hag.abilitykit.proguard.HostExtractor
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.SubmitReader
import com.huawei.hms.network.httpclient.ResponseBody
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException
import kotlin.coroutines.resume

class AudioDownloader : KoinComponent {
    /**
     * The download and read run inside the coroutine block, which resumes exactly once with either
     * the bytes or an empty array.
     */
    suspend fun downloadAudio(audioUrl: String): ByteArray = suspendCancellableCoroutine { continuation ->
        val host = HostExtractor.instance.extractHost(audioUrl)
        val baseUrl = this.buildHttpsBaseUrl(audioUrl)
        val submitUrl = this.removeBaseUrl(audioUrl)
        val audioData = if (host.isEmpty() || baseUrl.isEmpty() || submitUrl.isEmpty()) {
            byteArrayOf()
        } else {
            val downloadService = HwNetWorkApi.createApi(AudioDownloadApi::class.java, baseUrl)?.getSubmit(submitUrl)
            // The reader is resolved lazily from Koin on each call, so a
            // SubmitReader<ResponseBody> binding must be registered first.
            val readerService: SubmitReader<ResponseBody> by inject()
            val readerResponse = readerService.syncFullRead(downloadService)
            if (readerResponse.isSuccessful() && readerResponse.data != null && readerResponse.data != null) {
                val body = readerResponse.data as ResponseBody
                try {
                    body.bytes().also {
                        Logger.info("AudioDownloader", "onSuccess: " + readerResponse.code + " size=" + it.size)
                    }
                } catch (fail: IOException) {
                    Logger.info("AudioDownloader", "onReadDataError: " + readerResponse.code + " size=" + 0)
                    byteArrayOf()
                }
            } else {
                Logger.info("AudioDownloader", "onError: " + readerResponse.code)
                byteArrayOf()
            }
        }
        continuation.resume(audioData)
    }

    private fun buildHttpsBaseUrl(audioUrl: String): String {
        val host = HostExtractor.instance.extractHost(audioUrl)
        return "https://" + host + "/"
    }

    // Strips the "https://host/" prefix, leaving the path relative to the base url.
    private fun removeBaseUrl(audioUrl: String): String {
        return audioUrl.replace(this.buildHttpsBaseUrl(audioUrl), "", false)
    }
}
