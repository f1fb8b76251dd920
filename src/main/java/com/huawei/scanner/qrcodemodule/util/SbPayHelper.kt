/*
 * Detects sbpay codes by a prefix read through JsonValueFetchUtil from code_scan_url.json under
 * key SBPAY_PREFIX. It also builds an NDEF_DISCOVERED intent that carries an sbpay-scheme URI.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * sbpay码相关辅助方法
 *
 */
object SbPayHelper {
    private const val SBPAY_PREFIX = "SBPAY_PREFIX"
    private const val CODE_SCAN_URL_JSON = "code_scan_url.json"
    /**
     * These are the lengths of "http" and "https", so the substring keeps the "://" part.
     */
    private const val HTTP_HEAD_LENGTH = 4
    private const val HTTPS_HEAD_LENGTH = 5
    private const val SBPAY_SCHEME = "sbpay"
    private const val SBPAY_DEEPLINK_ACTION = "android.nfc.action.NDEF_DISCOVERED"

    /**
     * 获取sbpay的intent
     *
     * @param codeStr 码内容
     * @return 打开sbpay的intent
     */
    fun getOpenSbpayIntent(codeStr: String): Intent {
        var newUrl: String = codeStr
        if (newUrl.startsWith("http://")) {
            newUrl = SBPAY_SCHEME + newUrl.substring(HTTP_HEAD_LENGTH)
        } else if (newUrl.startsWith("https://")) {
            newUrl = SBPAY_SCHEME + newUrl.substring(HTTPS_HEAD_LENGTH)
        }
        val intent = Intent(SBPAY_DEEPLINK_ACTION, Uri.parse(newUrl))
        // NEW_TASK lets callers start this intent from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * 判断是否为SB码（前缀匹配）
     *
     * @param codeStr 码内容
     * @return 是否为SB码
     */
    fun isSbpayCode(codeStr: String): Boolean {
        val sbpayPrefix = JsonValueFetchUtil.getValue(BaseAppUtil.getContext(), CODE_SCAN_URL_JSON, SBPAY_PREFIX)
        // An empty code returns false. The prefix is fetched again on every call.
        return !TextUtils.isEmpty(codeStr) && codeStr.startsWith(sbpayPrefix)
    }
}
