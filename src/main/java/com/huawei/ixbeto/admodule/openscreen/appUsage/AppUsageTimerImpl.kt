/*
 * Fetches app usage records for a list of packages from an awareness service and returns the
 * service's reply decoded as a UTF-8 string. prepareQueryService connects to the service and
 * releaseQueryService disconnects from it. queryAppUsageTime waits briefly for a connection, then
 * runs doQueryData in the injected work scope's context. doQueryData dispatches a query and
 * suspends until a binder callback resumes it with the reply. An empty string comes back when the
 * service stays disconnected, the reply lacks content or the wait times out.
 */
package com.huawei.ixbeto.admodule.openscreen.appUsage

import android.os.BadParcelableException
import com.huawei.hag.abilitykit.proguard.AppUsageTimer
import app.log.Logger
import com.huawei.hiai.awareness.client.AwarenessEnvelope
import com.huawei.hiai.awareness.client.AwarenessManager
import com.huawei.hiai.awareness.client.AwarenessRequest
import com.huawei.hiai.awareness.client.AwarenessServiceConnection
import com.huawei.hiai.awareness.client.OnEnvelopeReceiver
import com.huawei.hiai.awareness.client.QueryObject
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AppUsageTimerImpl : AppUsageTimer, KoinComponent {
    companion object {
        private const val TAG_APP_USAGE_TIMER = "AppUsageTimerImpl"

        /**
         * 500 ms serves both as the pause between connection checks and as the limit on waiting
         * for a reply.
         */
        private const val TIMEOUT = 500L

        private const val QUERY_PARAM_PACKAGE_LIST = "packageList"

        private const val QUERY_PARAM_DAY_NUM = "intervalDays"

        private const val QUERY_PARAM_RECORD_TYPE = "record"

        /**
         * Sent as the intervalDays argument, so each query covers 30 days.
         */
        private const val QUERY_PARAM_INTERVAL = 30

        private const val ENVELOPE_TYPE: String = "Content-Type"

        private const val ENVELOPE_LENGTH = "Content-Length"

        /**
         * The continuation is held weakly, so if it has been collected, the reply is ignored and
         * the caller waits until the timeout.
         */
        private class OnEnvelopeReceiverImpl(
            private val continuationRef: WeakReference<CancellableContinuation<String>>
        ) : OnEnvelopeReceiver.Stub() {
            override fun onReceive(envelope: AwarenessEnvelope?) {
                val contentType: Int? = envelope?.getInt(ENVELOPE_TYPE)
                val length: Int? = envelope?.getInt(ENVELOPE_LENGTH)
                Logger.info(TAG_APP_USAGE_TIMER, "onReceive: type:$contentType, length:$length")
                val continuation = continuationRef.get()
                // Content must be a ByteArray, since any other type makes the cast throw.
                val result: String? = envelope?.getObject("Content")
                    ?.let { String((it as ByteArray), StandardCharsets.UTF_8) }

                if (result != null) {
                    // If the continuation was already cancelled, for example by the timeout, the
                    // value is discarded and the lambda only logs.
                    continuation?.resume(result) {
                        Logger.error(TAG_APP_USAGE_TIMER, "onReceive: continuation cancelled")
                    }
                    Logger.info(TAG_APP_USAGE_TIMER, "onReceive: done")
                    return
                }
                // A missing envelope or content resumes with an empty string, so the caller
                // returns at once instead of waiting for the timeout.
                continuation?.resume("") {
                    Logger.error(TAG_APP_USAGE_TIMER, "onReceive: continuation cancelled for null")
                }
            }
        }
    }

    /**
     * Resolved lazily on first use, with the application context passed to Koin as a parameter.
     */
    private val awarenessManager by inject<AwarenessManager>(parameters = {
        parametersOf(
            BaseAppUtil.getContext()
        )
    })

    private val coroutineScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    private class ConnectionListener : AwarenessServiceConnection {
        override fun onConnected() {
            Logger.info(TAG_APP_USAGE_TIMER, "onConnected")
        }

        override fun onDisconnected() {
            Logger.info(TAG_APP_USAGE_TIMER, "onDisconnected")
        }
    }

    override suspend fun queryAppUsageTime(
        packageList: List<String>
    ): String {
        var usageTime = ""
        // Each of the three passes pauses 500 ms only while still disconnected, so the wait is at
        // most 1.5 s; connecting during the first pause makes the total 500 ms.
        for (retryTime in 0..2) {
            if (!awarenessManager.isConnected) {
                Logger.info(TAG_APP_USAGE_TIMER, "queryData has retried for ${retryTime + 1} times")
                delay(TIMEOUT)
            }
        }
        if (!awarenessManager.isConnected) {
            return usageTime
        }
        Logger.info(TAG_APP_USAGE_TIMER, "doQueryData")
        // A null from doQueryData, which is the timeout case, becomes an empty string.
        usageTime = withContext(coroutineScope.coroutineContext) {
            doQueryData(packageList)
        } ?: ""
        Logger.debug(TAG_APP_USAGE_TIMER, "queryData success: $usageTime")
        return usageTime
    }

    override fun prepareQueryService() {
        // Skips connecting again when a connection already exists.
        if (awarenessManager.isConnected) {
            Logger.info(TAG_APP_USAGE_TIMER, "prepareQueryService: already connected")
            return
        }
        awarenessManager.connectService(ConnectionListener())
    }

    override fun releaseQueryService() {
        Logger.info(TAG_APP_USAGE_TIMER, "releaseQueryService")
        awarenessManager.disconnectService()
    }

    private fun buildQuery(packageList: List<String>): QueryObject {
        val query: QueryObject = QueryObject.create("get_record")
        // For example, ["a", "b"] is sent as "a,b".
        val strPkgList = packageList.joinToString(separator = ",")
        query.putArg(QUERY_PARAM_PACKAGE_LIST, strPkgList)
        query.putArg(QUERY_PARAM_DAY_NUM, QUERY_PARAM_INTERVAL)
        query.putArg(QUERY_PARAM_RECORD_TYPE, "AppStatRecord")
        return query
    }

    private suspend fun doQueryData(
        packageList: List<String>
    ) : String? {
        var result: String? = null
        try {
            // When 500 ms pass without a resume, withTimeout throws TimeoutCancellationException,
            // which is caught below, and result stays null.
            withTimeout(TIMEOUT) {
                result = suspendCancellableCoroutine { continuation ->
                    try {
                        val query = buildQuery(packageList)
                        val request: AwarenessRequest = AwarenessRequest.buildQuery(
                            "short_term_memory",
                            query,
                            OnEnvelopeReceiverImpl(WeakReference(continuation))
                        )
                        awarenessManager.dispatch(request)
                    } catch (exception: BadParcelableException) {
                        Logger.error(TAG_APP_USAGE_TIMER, "doQueryData failed for BadParcelableException")
                    } catch (exception: ClassNotFoundException) {
                        Logger.error(TAG_APP_USAGE_TIMER, "doQueryData failed for ClassNotFoundException")
                    }
                }
            }
        } catch (timeoutException: TimeoutCancellationException) {
            Logger.info("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
        }
        // Null means the timeout fired; otherwise this is the decoded content, or an empty string.
        return result
    }
}
