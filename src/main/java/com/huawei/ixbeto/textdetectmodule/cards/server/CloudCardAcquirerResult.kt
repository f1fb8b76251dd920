/*
 * Holds the outcome of one cloud card request, tagged with a session id for logging. It starts in
 * the time-out state (code 101, message TIMEOUT), and either setError or setSuccess overwrites it.
 * On failure, setError records the code and the throwable's message. On success, setSuccess keeps
 * the parsed result, appends the URL-encoded device token and an extInfo string to the card URL,
 * stores that URL in returnMsg and reports it. getUrlEncoder is the shared helper and returns null
 * for null or blank input.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import com.huawei.hag.abilitykit.proguard.BetaReporter
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.TraceServiceFlow
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.DeviceTokenUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class CloudCardAcquirerResult(private val sessionId: String?) {

    companion object {
        private const val TAG = "CloudCardAcquirerResult"

        const val TIMEOUT = "Time out"

        @JvmStatic
        fun getUrlEncoder(param: String?): String? {
            var start = 0
            var en = 0
            var beEnd = false
            param?.let {
                // For an empty string en is -1, so the loop is skipped, the subsequence is empty
                // and the method returns null.
                en = param.length - 1
                // Skip leading and trailing characters <= ' ' to see whether anything is left
                while (start <= en) {
                    // A single loop trims both ends: it first moves start past characters <= ' ',
                    // then moves en backward. For example, "  ab " ends with start=2 and en=3,
                    // giving "ab".
                    val charAtI = if (!beEnd) param[start] else param[en]
                    val check = charAtI <= ' '
                    if (!beEnd) {
                        if (!check) {
                            beEnd = true
                        } else {
                            ++ start
                        }
                    } else {
                        if (!check) {
                            break
                        } else {
                            -- en
                        }
                    }
                }
                // The trimmed text is only used to test for blankness; the untrimmed param is what
                // gets encoded.
                val value = param.subSequence(start, en + 1)
                if (value.toString().isNotEmpty()) {
                    try {
                        return URLEncoder.encode(param, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        Logger.w(TAG, "getURLEncoder UnsupportedEncodingException: $e")
                    }
                }
            }
            return null
        }
    }

    // Stays at the time-out code until the server answers
    var returnCode = 101

    /**
     * After setError this is the error text, and after setSuccess it is the final card URL.
     */
    var returnMsg = TIMEOUT

    /**
     * Only setSuccess assigns this, so reading it first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cloudCardResultData: CloudCardResult

    var isSuccess = false

    fun setError(code: Int, throwable: Throwable) {
        if (BaseAppUtil.isBetaVersion()) {
            BetaReporter.getInstance().report(IxbeToEnvironmentUtil.getAppContext(), null)
        }
        Logger.e(TAG, "$sessionId" + " server end error code:" + code)
        isSuccess = false
        returnCode = code
        // A throwable without a message leaves an empty string.
        returnMsg = throwable.message ?: ""
    }

    fun setSuccess(resCode: Int, resultData: CloudCardResult) {
        val tag = TAG
        Logger.i(tag, "$sessionId" + " server end url:" + resultData.url)
        val deviceToken: String = DeviceTokenUtil.getDeviceToken()
        // The userId field is always sent empty.
        val extInfo = "sysVer=" + OsInfoUtil.getEmuiVersion() +
            ";phoneType=" + OsInfoUtil.getDeviceName() +
            ";version=" + OsInfoUtil.getAppVersionName() +
            ";userId=" + ""
        cloudCardResultData = resultData
        var url = resultData.url
        // Each parameter is appended only if its value encodes to non-null, and deviceToken always
        // comes before extInfo.
        getUrlEncoder(deviceToken)?.let { encoder ->
            val urlStr = "$url&deviceToken=$encoder"
            url = urlStr
        }
        getUrlEncoder(extInfo)?.let { encoder ->
            val urlStr = "$url&extInfo=$encoder"
            url = urlStr
        }
        TraceServiceFlow.print(tag, "TraceFlow.addCardFlow", "Send card url info to ixbeto.")
        isSuccess = true
        returnCode = resCode
        // If the URL is still null, returnMsg keeps its earlier value, which is TIMEOUT by
        // default.
        url?.let {
            returnMsg = it
        }
        IxbeToCommonReportToBigData.setCloudCadrUrl(returnMsg)
        Logger.i(tag, "mCloudRequestCallback2")
    }
}
