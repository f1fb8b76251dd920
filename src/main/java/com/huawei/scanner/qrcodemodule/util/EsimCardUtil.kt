/*
 * Decides whether scanned text should start eSIM profile setup: the text must match the
 * activation-code pattern, and the device must report the EUICC telephony feature and have the
 * eSIM manager package installed. isNeedConfigureEsimCard runs the format check first, so the
 * package queries happen only for text that matches.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.pm.PackageManager
import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import java.util.regex.Pattern

/**
 * e卡信息处理类
 *
 */
object EsimCardUtil {
    // eSIM卡管理应用包名
    private const val PACKAGE_ESIM_ADD_PRFOILES = "com.huawei.esimmanager"

    private const val TAG = "EsimCardUtil"

    /**
     * 判断系统是否支持eSIM卡
     *
     * @return true支持，false不支持
     */
    private fun isSystemSupportEsimCard(): Boolean {
        return (BaseAppUtil.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_EUICC) &&
                PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), PACKAGE_ESIM_ADD_PRFOILES))
    }

    /**
     * 判断是否为eSIM卡格式 如：以“1$”或“LPA:1$”开头的二维码格式
     *
     * @param qrCode 二维码文本
     * @return true 是eSIM卡二维码，false不是
     */
    internal fun isEsimCardFormat(qrCode: String): Boolean {
        if (TextUtils.isEmpty(qrCode)) {
            return false
        }
        // The whole text must be 1$ or LPA:1$ followed by one or more non-whitespace characters:
        // LPA:1$abc$xyz matches, while 1$ alone or a value containing a space does not.
        val regex = "^((1\\$)|(LPA:1\\$))[\\S]+"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(qrCode)
        return if (matcher.matches()) {
            Logger.logInfo(TAG, "is eSim card code")
            true
        } else {
            Logger.logInfo(TAG, "is not eSim card code")
            false
        }
    }

    /**
     * 判断是否需要触发配置eSIM卡流程
     *
     * @param code 要处理的码值
     * @return 是否需要触发配置eSIM卡流程
     *          true 是，false 否
     */
    fun isNeedConfigureEsimCard(code: String): Boolean {
        return if (isEsimCardFormat(code) && isSystemSupportEsimCard()) {
            Logger.logInfo(TAG, "has esim SystemFeature!")
            true
        } else {
            false
        }
    }

}
