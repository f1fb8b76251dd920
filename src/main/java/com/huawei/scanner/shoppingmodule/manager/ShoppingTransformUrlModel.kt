/*
 * Turns an ability id and a URL into a jump target by asking the injected server client for a
 * converted URL and reporting the outcome on the main thread. A call either fails at once on
 * missing input or subscribes to a one-shot request bounded by a 200 ms timeout. A result with
 * details becomes a JumpStrategyBean through its builder. Request errors are logged through the
 * shared consumer before failure is reported.
 */
package com.huawei.scanner.shoppingmodule.manager

import android.annotation.SuppressLint
import com.huawei.common.jumpstrategy.JumpStrategyBean
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.LogMessageFilter
import com.huawei.scanner.basicmodule.util.basic.toSingle
import com.huawei.scanner.networkmodule.bean.BasicResultBean
import com.huawei.scanner.shopcommonmodule.interfaces.HwCloudResultCallback
import com.huawei.scanner.shoppingmodule.bean.TransformUrlBean
import com.huawei.scanner.shoppingmodule.httpconnect.JdUrlTransServerClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingTransformUrlModel : KoinComponent {
    companion object {
        private const val TAG = "ShoppingTransformUrlModel"
        /**
         * Milliseconds from subscription with no item before the timeout operator switches to the
         * fallback stream.
         */
        private const val MSG_REQUEST_TRANSLATE_URL_MAX_TIME = 200L
    }

    private var shoppingTransformUrlResultCallback: HwCloudResultCallback<JumpStrategyBean>? = null

    /**
     * Resolved lazily through Koin on first use, so the definition must be registered before the
     * first call.
     */
    private val jdUrlTransServerClient: JdUrlTransServerClient<BasicResultBean> by inject()

    @SuppressLint("CheckResult")
    fun startTranslateUrlFromHwServer(
        ability: String?,
        transUrl: String?,
        shoppingTranslateUrlResultCallback: HwCloudResultCallback<JumpStrategyBean>
    ) {
        Logger.info(TAG, "performance startTranslateUrlFromHwServer")
        // Stored before the null check. Results and errors of this request report to the callback
        // passed to this call, so a newer call does not take over a request still in flight.
        shoppingTransformUrlResultCallback = shoppingTranslateUrlResultCallback
        // If either value is null, the call fails and no request is made. An empty string still
        // goes to the server.
        if (ability == null || transUrl == null) {
            shoppingTranslateUrlResultCallback.onFailBack(null)
            return
        }
        (
            jdUrlTransServerClient.provideTranslateUrlResult(ability, transUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // On timeout, fall back to an empty result so the callback reports failure
                .timeout(MSG_REQUEST_TRANSLATE_URL_MAX_TIME, TimeUnit.MILLISECONDS, Flowable.create(
                    { it.onNext(TransformUrlBean(null)) }, BackpressureStrategy.BUFFER
                ))
        ).toSingle().subscribe({
            // Runs on the main thread because of observeOn. The upstream's own subscribeOn is
            // nearer the source, so the request runs on the computation scheduler, not io. A reply
            // after 250 ms is ignored, and the fallback TransformUrlBean(null) arrives instead.
            Logger.info(TAG, "performance shopping accept")
            // Results of any other type are dropped, and no callback is made at all.
            if (it is TransformUrlBean) {
                // A null result or null details both count as failure, and this also covers the
                // timeout fallback.
                if (it.result?.details == null) {
                    Logger.info(TAG, "translateUrlBean is null")
                    shoppingTranslateUrlResultCallback.onFailBack(null)
                    return@subscribe
                }
                // Copies the three URLs from details and adds the caller's ability id and fixed
                // package name and resource type.
                val jumpStrategyBean: JumpStrategyBean = JumpStrategyBean.Builder()
                    .setUrl(it.result.details.webUrl)
                    .setDeepLinkUrl(it.result.details.deepLinkUrl)
                    .setQuickAppUrl(it.result.details.quickAppUrl)
                    .setPackageName("com.jingdong.app.mall")
                    .setHagAbilityId(ability)
                    .setResourceType("3").build()
                shoppingTranslateUrlResultCallback.onSuccessBack(jumpStrategyBean)
            }
        }, { throwable: Throwable ->
            consumer.accept(throwable)
            // Errors from the request chain are logged through the shared consumer first. The
            // callback then gets a null failure.
            shoppingTranslateUrlResultCallback.onFailBack(null)
        })
    }

    /**
     * Shared error handler for every call. Each call reports failure to its own callback,
     * and the message is sanitized before it is logged.
     */
    private val consumer = Consumer { throwable: Throwable ->
        val maskedMsg = LogMessageFilter.filter(throwable.message)
        // The log line carries only the filtered message, not the stack trace.
        Logger.error(TAG, "performance Throwable:$maskedMsg")
    }
}
