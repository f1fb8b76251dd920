/*
 * Builds a semicolon-separated list of key=value pairs from OsInfoUtil: system version, ROM build,
 * device name, app version, and a userId field. It is a getter, so the string is rebuilt on every
 * read.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * OsInfoUtil的包装类。
 *
 */
object OsInfoUtilWrapper {
    /**
     * 获取拓展信息。
     *
     * @return 拓展信息
     */
    @JvmStatic
    val extraInfo: String
        get() {
            val stringBuilder = StringBuilder()
            // Only this first pair has no leading ";". Every later pair starts with one, so the
            // result has no trailing separator.
            stringBuilder.append("sysVer=${OsInfoUtil.getEmuiVersion()}")
            stringBuilder.append(";buildVer=${OsInfoUtil.getRomVersion()}")
            stringBuilder.append(";phoneType=${OsInfoUtil.getDeviceName()}")
            stringBuilder.append(";version=${OsInfoUtil.getAppVersionName()}")
            stringBuilder.append(";userId=${"".toString()}")
            return stringBuilder.toString()
        }
}
