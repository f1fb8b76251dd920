/*
 * Requests cloud cards for a body and session id, and returns the result or throws. request()
 * calls requestWithSkillDistribution, which adds client info to the body and hands it to
 * requestInnerImpl. requestInnerImpl checks the body with CloudCardsBodyChecker, then sends the
 * wrapped body through CloudCardsApiWrapper. It fills a CloudCardAcquirerResult, injected with
 * sessionId, with either a success or an error.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import android.text.TextUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.ixbeto.casedeviceprojection.cases.SkillDistribution
import com.huawei.ixbeto.hitouchcommon.common.util.TraceServiceFlow
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Centralized management layer of cloud card capacity, providing a centralized method for getting cloud cards.
 */
class CloudCardsAcquirer(val body: String, val sessionId: String?) : KoinComponent {

    companion object {
        private const val TAG = "CloudCardsAcquirer"

        private const val SERVER_ERROR_CODE = 400
    }

    class Response(
        val code: Int,
        val url: String
    )

    private suspend fun requestInnerImpl(body: String): CloudCardAcquirerResult {
        /**
         * The result is injected with sessionId as its parameter, and the same object is filled
         * and returned on every path below.
         */
        val result : CloudCardAcquirerResult by inject { parametersOf(sessionId) }
        val checker by inject<CloudCardsBodyChecker>()
        Logger.debug(TAG, "CheckedBody before: $body")
        val checkedBody = checker.getCheckedBody(body)
        Logger.debug(TAG, "CheckedBody after: $checkedBody")
        /**
         * Any change the checker makes counts as a rejection. The checked text becomes the error
         * message with code 400, and no network call is made.
         */
        if (!TextUtils.equals(checkedBody, body)) {
            result.setError(SERVER_ERROR_CODE, Throwable(checkedBody))
            Logger.info(TAG, "CheckedBody error: $checkedBody")
            return result
        } else {
            Logger.info(TAG, "CheckedBody success")
        }
        val wrappedBody = checker.getWrappedBody(checkedBody)
        val wrapper by inject<CloudCardsApiWrapper>()
        val response = wrapper.createCloudCardsAcquirerCall(wrappedBody)
        /**
         * A null response means failure. The code and message are read from the wrapper after the
         * call, not from the response.
         */
        if (response != null) {
            result.setSuccess(wrapper.responseCode, response)
        } else {
            result.setError(wrapper.responseCode, Throwable(wrapper.responseMsg))
        }
        return result
    }

    private suspend fun requestWithSkillDistribution(body: String): CloudCardAcquirerResult {
        Logger.debug(TAG, "$sessionId server start.")
        TraceServiceFlow.print(TAG, "TraceFlow.addCardFlow", "Query card information from h5 server.")
        val skillDistribution = inject<SkillDistribution>()
        val context = BaseAppUtil.getContext()
        // Client info is appended only when this package is installed on the device; otherwise the
        // body is sent unchanged.
        val newBody = if (PackageInstallChecker.isPackageInstalled(context, "com.huawei.ixbeto")) {
            skillDistribution.value.appendHwClientInfo(body)
        } else {
            body
        }
        return requestInnerImpl(newBody)
    }

    /**
     * Get the result of the cloud card request
     *
     * @return the successful cloud card acquirer result
     * @throws CloudErrorException if the request did not succeed
     */
    suspend fun request(): CloudCardAcquirerResult {
        val response = requestWithSkillDistribution(body)
        // A failed result is turned into a CloudErrorException with its returnCode and returnMsg,
        // so a checker rejection surfaces as code 400.
        if (response.isSuccess) {
            return response
        } else {
            throw CloudErrorException(response.returnCode, response.returnMsg)
        }
    }
}
