/*
 * Manages the connection to the vision service behind VisionBaseProxy so that callers share one
 * connection attempt. init creates at most one Deferred at a time under a lock, and concurrent
 * callers await that same Deferred. initVisionBase turns the proxy's connect and disconnect
 * callbacks into a Boolean, bounded by a timeout. The shared job is cleared after a false result
 * or a disconnect, so a later init tries again.
 */
package com.huawei.scanner.multiclothes

import android.content.Context
import app.log.Logger
import com.huawei.hiai.vision.common.ConnectionCallback
import com.huawei.scanner.basicmodule.suspendCoroutineWithTimeout
import com.huawei.scanner.hiaiproxy.VisionBaseProxy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class VisionBaseLifecycleAssistant
@Inject constructor(
    @ApplicationContext val appContext: Context
): KoinComponent {
    companion object {
        private const val TAG = "VisionBaseLifecycleAssistant"
        /**
         * Timeout given to suspendCoroutineWithTimeout; when it elapses, the null result becomes
         * false.
         */
        private const val INIT_VISION_BASE_TIMEOUT: Long = 5000
    }

    private val ioScope = CoroutineScope(Dispatchers.IO)
    // While non-null, init reuses this job instead of connecting again.
    private var initJob: Deferred<Boolean>? = null
    // Read only when a new attempt starts, so changing it later does not affect a pending attempt.
    var connectionCallback: ConnectionCallback? = null

    private suspend fun initVisionBase(callback: ConnectionCallback?): Boolean {
        return suspendCoroutineWithTimeout<Boolean>(INIT_VISION_BASE_TIMEOUT) { cont ->
            get<VisionBaseProxy>().init(
                appContext,
                object : ConnectionCallback {
                    override fun onServiceConnect() {
                        // The isActive check and the caught IllegalStateException cover a callback
                        // arriving after the continuation has already resumed or timed out. The
                        // caller's callback is still forwarded in every case.
                        if (cont.isActive) {
                            try {
                                cont.resume(true) {
                                    Logger.logInfo(TAG, "initVisionBase, cancelled")
                                }
                            } catch (e: IllegalStateException) {
                                Logger.error(TAG, "initVisionBase, already resumed")
                            }
                        }
                        callback?.onServiceConnect()
                    }

                    override fun onServiceDisconnect() {
                        if (cont.isActive) {
                            try {
                                cont.resume(false) {
                                    Logger.logInfo(TAG, "initVisionBase, cancelled")
                                }
                            } catch (e: IllegalStateException) {
                                Logger.error(TAG, "initVisionBase, already resumed")
                            }
                        }
                        // Allow a later init() to connect again.
                        initJob = null
                        callback?.onServiceDisconnect()
                    }
                })
        } ?: false
    }

    suspend fun destroy() {
        Logger.logInfo(TAG, "destroy")
        // Waits for a pending attempt so that the proxy is not destroyed while a connection is
        // still being set up.
        initJob?.await()
        initJob = null
        get<VisionBaseProxy>().destroy()
    }

    @JvmOverloads
    fun destroyAsync(onResult: (() -> Unit)? = null) {
        ioScope.launch {
            destroy()
            onResult?.invoke()
        }
    }

    suspend fun init(): Boolean {
        // The lock makes the check and the creation atomic, so two concurrent callers receive the
        // same Deferred. Awaiting happens outside the lock.
        val job = synchronized(this) {
            initJob?.also {
                Logger.logInfo(TAG, "init, already initialized")
            } ?: let {
                Logger.logInfo(TAG, "init, truly init, connectionCallback is $connectionCallback")

                ioScope.async {
                    initVisionBase(connectionCallback)
                }.also { initJob = it }
            }
        }
        return job.await().also {
            // Drops a failed attempt so that the next init retries instead of returning a cached
            // false.
            if (!it) {
                initJob = null
            }
        }.also {
            Logger.logInfo(TAG, "init, isSuccess=$it")
        }
    }

    @JvmOverloads
    fun initAsync(onResult: ((Boolean) -> Unit)? = null) {
        // onResult runs on an IO thread, not on the caller's thread.
        ioScope.launch {
            val isSuccess = init()
            onResult?.invoke(isSuccess)
        }
    }
}
