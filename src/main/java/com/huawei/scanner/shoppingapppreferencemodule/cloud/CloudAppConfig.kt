/*
 * Fetches the shopping app preference config from the cloud and returns it to coroutine callers.
 * getCloudAppConfig switches to the IO dispatcher, then waitForCloudResult turns an Rx Flowable
 * into a suspended call that resumes with the bean's result. It resumes with null when the result
 * is missing, the bean has another type, the stream fails or the timeout fallback fires. Response
 * codes on those null paths are sent to the injected OperationReporter.
 */
package com.huawei.scanner.shoppingapppreferencemodule.cloud

import com.huawei.hag.abilitykit.proguard.LogMessageFilter
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.toSingle
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import com.huawei.scanner.networkmodule.bean.BasicResultBean
import com.huawei.scanner.shoppingapppreferencemodule.bean.AppConfigBean
import com.huawei.scanner.shoppingapppreferencemodule.bean.HwCloudAppConfigBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudAppConfig : KoinComponent {

    companion object {
        private const val TAG = "CloudAppConfig"

        /**
         * Milliseconds the request may run before the timeout fallback, which carries no result,
         * takes its place.
         */
        private const val MSG_REQUEST_TRANSLATE_URL_MAX_TIME = 8000L
    }

    private val appConfigServerClient: AppConfigServerClient<BasicResultBean> by inject()

    /**
     * Error handler for the latest request; each call replaces it with a new MyConsumer bound to
     * that call's continuation.
     */
    private var consumer: Consumer<Throwable>? = null

    private val operationReporter: OperationReporter by inject()

    private suspend fun requestCloudAppConfig(): AppConfigBean? {
        return withContext(Dispatchers.IO) {
            waitForCloudResult()
        }
    }

    private suspend fun waitForCloudResult(): AppConfigBean? {
        // Suspends until a subscribe callback resumes the continuation: the success lambda below,
        // or MyConsumer on error.
        return suspendCoroutine { continuation ->
            consumer = MyConsumer(continuation)
            // On timeout, fall back to a bean without result
            val flowable: Flowable<BasicResultBean> = appConfigServerClient.provideAppConfigResult("favoriteAppInfoQuery")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(
                    MSG_REQUEST_TRANSLATE_URL_MAX_TIME, TimeUnit.MILLISECONDS,
                    Flowable.create({ emitter ->
                            emitter.onNext(HwCloudAppConfigBean(null))
                        }, BackpressureStrategy.BUFFER)
                )

            // A HwCloudAppConfigBean with a null result, the timeout fallback included, resumes
            // with null and reports its code if one is set; a non-null result is returned
            // unchanged.
            flowable.toSingle().subscribe({
                   Logger.debug(TAG, "performance CloudAppConfig accept $it")
                   if (it is HwCloudAppConfigBean) {
                       if (it.result == null) {
                           Logger.info(TAG, "hwCloudAppCpnfigBean is null")
                           continuation.resume(null)
                           it.code?.let {
                                   code -> operationReporter.reportHttpOrSdkErrorCode("shopping_config", code)
                           }
                       } else {
                           continuation.resume(it.result)
                       }
                   } else {
                       // Any other BasicResultBean type gives null, and its code is still
                       // reported.
                       Logger.info(TAG, "hwCloudAppCpnfigBean is not HwCloudAppConfigBean")
                       continuation.resume(null)
                       it.code?.let {code ->
                           operationReporter.reportHttpOrSdkErrorCode("shopping_config", code)
                       }
                   }
            }, consumer!!)
        }
    }

    suspend fun getCloudAppConfig(): AppConfigBean? {
        Logger.info(TAG, "getCloudAppConfig")
        return requestCloudAppConfig()
    }

    /**
     * Turns stream errors into a null result, so the caller gets null instead of an exception,
     * then logs the filtered error message.
     */
    inner class MyConsumer(private val continuation: Continuation<AppConfigBean?>) :
        Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            continuation.resume(null)
            Logger.error(TAG, "performance Throwable:" + LogMessageFilter.filter(throwable.message))
        }
    }
}
