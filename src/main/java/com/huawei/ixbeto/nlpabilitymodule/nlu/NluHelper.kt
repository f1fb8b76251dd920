/*
 * Binds an external NLU service on demand, asks it for keywords in a text, and unbinds again.
 * extractKeyWordsFromText drives the flow: bindNluService suspends until NluServiceConnection
 * resumes the continuation with true, or a failed or refused bind resumes it with false. Then
 * extractKeywords sends a JSON request over the binder and parses the JSON reply, and
 * releaseService runs on both the success and the failure path. The fields service and connection
 * are shared mutable state: the connection callbacks write them and releaseService clears them.
 * extractKeywords returns null unless a bind has set service first.
 */
package com.huawei.ixbeto.nlpabilitymodule.nlu

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import app.log.Logger
import com.huawei.hiai.nlu.service.INLUService
import com.huawei.scanner.basicmodule.suspendCoroutineWithTimeout
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NluHelper : KoinComponent {
    companion object {
        private const val TAG = "NluHelper"

        private const val NLU_SERVICE_ACTION = "com.huawei.hiai.nlu.service.INLUService"
        private const val HIAI_APP_PACKAGE = "com.huawei.hiai"
        /**
         * Limit handed to suspendCoroutineWithTimeout for the bind wait.
         */
        private const val TIME_OUT = 5000L

        /**
         * Sent as the "number" field of every keyword request.
         */
        private const val HOT_WORD_NUMBER = 1
    }

    /**
     * Set only in onServiceConnected; cleared by onServiceDisconnected and by releaseService.
     */
    private var service: INLUService? = null
    private var connection: ServiceConnection? = null


    // bind nlu sdk service at least once time
    private suspend fun bindNluService(context: Context) = suspendCoroutineWithTimeout<Boolean>(TIME_OUT) {
        // A service still held from an earlier bind is reused, and the wait ends at once without
        // binding again.
        if (service != null) {
            Logger.info(TAG, "bindNluService nlu service already connected")
            it.resume(true)
            return@suspendCoroutineWithTimeout
        }
        val intent = Intent().apply {
            action = NLU_SERVICE_ACTION
            `package` = HIAI_APP_PACKAGE
        }
        // The connection keeps the continuation so that onServiceConnected can end this wait with
        // true.
        val nluConnection = NluServiceConnection(this, it)
        try {
            val isBindSuccess = context.let { context ->
                context.bindService(intent, nluConnection, Context.BIND_AUTO_CREATE)
            }
            // Stored even when bindService returns false, so releaseService still unbinds it.
            connection = nluConnection
            Logger.info(TAG, "bindNluService bind result: $isBindSuccess")
            // On a successful bind nothing resumes here; the result waits for onServiceConnected.
            if (isBindSuccess.not()) {
                it.resume(false)
            }
        } catch (e: SecurityException) {
            Logger.error(TAG, "bindNluService bind fail SecurityException")
            it.resume(false)
        }
    }

    private fun extractKeywords(query: String): String? {
        if (service == null) {
            Logger.error(TAG, "doKeywordsExtract service is null")
            return null
        }

        try {
            val data = NluRequestData(query, HOT_WORD_NUMBER)
            // The timing covers only the binder call, not JSON encoding or parsing.
            val sdkStart = System.currentTimeMillis()
            val response = service?.getKeywords(Gson().toJson(data), null)
            val reporter = get<OperationReporter>()
            reporter.reportStepTimeRequired(
                "nlu_sdk", System.currentTimeMillis() - sdkStart)
            Logger.debug(TAG, "doKeywordsExtract response: $response")

            // Gson returns null for a null response string, which is why the fields below are read
            // with safe calls.
            val nluResponse = Gson().fromJson(response, NluResponseData::class.java)

            Logger.info(TAG, "doKeywordsExtract code: ${nluResponse.code}, ${nluResponse.message}")
            // An error code is reported only when no keywords came back and the reply carries a
            // code; for example, code 5 with an empty list reports "5".
            if (nluResponse?.keywords.isNullOrEmpty() && nluResponse?.code != null) {
                reporter.reportHttpOrSdkErrorCode("nlu_sdk", nluResponse.code.toString())
            }
            // joinToString uses ", " as the separator, so ["a", "b"] becomes "a, b"; an empty list
            // gives "" and a missing list gives null.
            return nluResponse?.keywords?.joinToString()
        } catch (remoteException: RemoteException) {
            Logger.error(TAG, "doKeywordsExtract RemoteException")
        } catch (e: JsonSyntaxException) {
            Logger.error(TAG, "doKeywordsExtract JsonSyntaxException")
        } catch (e: Exception) {
            Logger.error(TAG, "doKeywordsExtract Exception")
        }
        return null
    }

    suspend fun extractKeyWordsFromText(context: Context, query: String): String? {
        Logger.info(TAG, "extractKeyWordsFromText begin")
        // if bind nlu sdk service success
        if (bindNluService(context) != true) {
            Logger.error(TAG, "extractKeyWordsFromText bind service fail")
            // Unbinds any connection stored by the attempt, even though the bind failed.
            releaseService(context)
            return null
        }
        Logger.info(TAG, "extractKeyWordsFromText bind service success")
        // get keywords results
        val keywords = extractKeywords(query)
        Logger.info(TAG, "extractKeyWordsFromText get key words")
        // release nlu sdk service
        releaseService(context)
        return keywords
    }

    fun releaseService(context: Context) {
        // Unbinding happens whenever a connection is held, even after onServiceDisconnected has
        // cleared service.
        connection?.apply {
            Logger.info(TAG, "release unbind nlu service")
            context.unbindService(this)
        }
        connection = null
        service = null
    }

    data class NluRequestData(
        @SerializedName("body") private val body: String,
        @SerializedName("number") private val number: Int
    )

    data class NluResponseData(
        @SerializedName("code") var code: Int? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("keywords") var keywords: List<String>? = null
    )

    private class NluServiceConnection(private val helper: NluHelper, private val continuation:
                                       CancellableContinuation<Boolean>) : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            Logger.info(TAG, "bindNluService onServiceConnected")
            helper.service = INLUService.Stub.asInterface(binder)
            // The isActive check skips resuming a continuation that has already been resumed or
            // cancelled.
            if (continuation.isActive) {
                continuation.resume(true)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.info(TAG, "bindNluService onServiceDisconnected")
            // Only drops the binder; connection stays set, so releaseService still unbinds.
            helper.service = null
        }
    }
}
