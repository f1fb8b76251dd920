/*
 * Maps the running app's package to a short tag for reporting. The scanner package gives hivision
 * and the ixbeto package gives ixbeto. A null context or any other package gives unknown.
 */
package com.huawei.scanner.basicmodule.util.business

import android.content.Context
import app.util.PackageUtil
import kotlin.jvm.JvmStatic

/**
 * 获取包名
 *
 */
object ReportHelperUtil {
    private const val IXBETO_HA_TAG = "ixbeto"
    private const val HIVISION_HA_TAG = "hivision"
    private const val UNKNOWN_HA_TAG = "unknown"

    /**
     * 获取包名
     */
    @JvmStatic
    fun getAppTag(context: Context?): String {
        if (context == null) {
            return UNKNOWN_HA_TAG
        }
        return when {
            PackageUtil.isCurrentPackage(context,
                "com.huawei.scanner") -> HIVISION_HA_TAG
            PackageUtil.isCurrentPackage(context,
                "com.huawei.ixbeto") -> IXBETO_HA_TAG
            else -> UNKNOWN_HA_TAG
        }
    }
}
