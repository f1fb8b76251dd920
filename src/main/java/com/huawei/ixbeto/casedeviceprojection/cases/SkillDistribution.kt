/*
 * Fetches client info from the distribution service and merges it into a JSON request body.
 * getHwClientInfo first checks support, then creates a settable future and a ResponseCase wired to
 * the injected DisService. It sends the request with a callback that fills that future and blocks
 * up to REQUEST_TIME_OUT milliseconds for the result. appendHwClientInfo places that result under
 * the "hwClientInfo" key.
 */
package com.huawei.ixbeto.casedeviceprojection.cases

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.DataCloudService
import com.huawei.hag.abilitykit.proguard.DisService
import com.huawei.hag.abilitykit.proguard.FetchCase
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RequestCase
import com.huawei.hag.abilitykit.proguard.ResponseCase
import com.huawei.ixbeto.hitouchcommon.common.async.SimpleSettableFuture
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Skill distribution
 */
class SkillDistribution @Inject constructor() : KoinComponent {
    /**
     * Resolved lazily on first use; getDistributionService returns this same instance to every
     * caller.
     */
    private val disService: DisService by inject()

    companion object {
        private const val FUNCTION_TAG = "Request_HMS_Info"
        // Milliseconds; used as the upper bound getHwClientInfo waits on the future.
        private const val REQUEST_TIME_OUT = 1000L
        private const val TAG = "SkillDistribution"
    }

    /**
     * Processing after Callback execution is complete
     *
     * @param futureBody Future object
     */
    class HmsInfoCallback constructor(private val futureBody: SimpleSettableFuture<String>) : ResponseCase.Callback {
        /**
         * A null body is stored as an empty string; if set throws IllegalStateException, it is
         * only logged and the callback returns normally.
         */
        override fun onResult(body: String?) {
            Logger.info(TAG, "obtainHmsInfo: request HMS Info end")
            try {
                futureBody.set(body ?: "")
            } catch (e: IllegalStateException) {
                Logger.error(TAG, "obtainHmsInfo: occurred IllegalStateException")
            }
        }
    }

    /**
     * Create a SkillDistributionCases Future object.
     * The request response body is contained in the Future object.
     *
     * @return Future object
     */
    fun createFutureBody(): SimpleSettableFuture<String> {
        // Koin resolves the future with FUNCTION_TAG as its parameter when the delegate is first
        // read, here on return.
        val futureBody: SimpleSettableFuture<String> by inject { parametersOf(FUNCTION_TAG) }
        return futureBody
    }

    /**
     * 创建一个CardRequestCases: request TV cards example.
     *
     * @return CardRequestCases
     */
    fun createRequestTvCardsCase(): ResponseCase {
        // Each delegate is resolved on first access below; the request case gets the service
        // before the response case is set up with it.
        val requestCase: RequestCase by inject()
        val fetchCase: FetchCase by inject()
        val dataCloudService: DataCloudService by inject()
        val responseCase: ResponseCase by inject()
        // 创建CardRequestCases: request TV cards, service information
        requestCase.setDisService(getDistributionService())
        // 响应请求，获取能力信息
        responseCase.apply {
            setup(dataCloudService, getDistributionService())
            setRequestCase(requestCase)
            setFetchCase(fetchCase)
        }
        return responseCase
    }

    /**
     * Create the SkillDistributionCases callback, the callback is executed when the request is complete
     *
     * @param futureBody Future object
     * @return SkillDistributionCases Callback
     */
    fun createSkillDistributionCallback(futureBody: SimpleSettableFuture<String>): HmsInfoCallback {
        // Passes futureBody as the Koin parameter, so the callback fills the same future that
        // getHwClientInfo waits on.
        return get<HmsInfoCallback> {
            parametersOf(futureBody)
        }
    }

    /**
     * Device distribution service
     *
     * @return disService
     */
    fun getDistributionService(): DisService {
        return disService
    }

    /**
     * Obtain HmsInfo
     *
     * @return HmsInfo
     */
    fun getHwClientInfo(): String {
        Logger.info(TAG, "getHwClientInfo start")
        // Returns "" without sending any request when unsupported.
        if (!isHwClientInfoSupported()) return ""
        var hmsInfo = ""
        val futureBody = createFutureBody()
        // The request is started before the wait, so the callback may fill the future while this
        // thread blocks on it.
        createRequestTvCardsCase().request(createSkillDistributionCallback(futureBody))
        try {
            // A null result becomes ""; if the wait throws IllegalStateException, hmsInfo stays
            // "".
            hmsInfo = futureBody.getOrThrowWithTimeout(REQUEST_TIME_OUT, TimeUnit.MILLISECONDS) ?: ""
        } catch (e: IllegalStateException) {
            // do nothing
        }
        Logger.info(TAG, "getHwClientInfo end")
        return hmsInfo
    }

    /**
     * Obtain distribution service status
     *
     * @return isAvailable service
     */
    fun isServiceAvailable(): Boolean {
        return getDistributionService().isAvailable()
    }

    /**
     * 判断是否支持HwClientInfo
     * 1、Q版本以下不支持HwClientInfo
     * 2、分布式服务不可用时不支持
     * 3、荣耀新机器不支持
     *
     * @return isHwClientInfoSupported
     */
    fun isHwClientInfoSupported(): Boolean {
        // Short-circuits in order: version check, then service availability, then product check.
        return IxbeToEnvironmentUtil.isQversionOrHiger() && isServiceAvailable() &&
                !ProductUtils.isNewHonorProduct()
    }

    /**
     * OnHmsCallbackData
     *
     * @param body BodyRequest
     * @return body after hwClientInfo
     */
    fun appendHwClientInfo(body: String): String {
        if (!isHwClientInfoSupported()) {
            return body
        }
        // getHwClientInfo repeats the support check before requesting.
        val hmsInfo = getHwClientInfo()
        if (TextUtils.isEmpty(hmsInfo)) {
            return body
        } else {
            var outBody = body
            try {
                // Example: body {"a":1} with info {"x":2} gives {"a":1,"hwClientInfo":{"x":2}};
                // put replaces any existing hwClientInfo. If either string fails to parse, the
                // original body is returned.
                val json = JSONObject(body)
                val hmsInfoJson = JSONObject(hmsInfo)
                json.put("hwClientInfo", hmsInfoJson)
                outBody = json.toString()
            } catch (e: JSONException) {
                Logger.error(TAG, "onHmsCallbackData: JSONException")
            }
            return outBody
        }
    }
}
