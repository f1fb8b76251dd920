/*
 * Builds the market details link for a package. An empty name gives an empty string. Otherwise the
 * result is SCHEMA_URL followed by whatever ManagerUtil.appendParam produces for key "id" on an
 * empty base link.
 */
package com.huawei.ixbeto.hitouchcommon.common.loadappcapacity.vmall

import com.huawei.ixbeto.hitouchcommon.common.util.ManagerUtil
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil

object VmallManager {
    private val TAG: String = VmallManager::class.java.simpleName

    fun assemblyAppLoadUrl(packageName: String?): String {
        if (StringUtil.isEmptyString(packageName)) {
            return ""
        }
        return StringBuffer()
            .append(KeyString.SCHEMA_URL)
            .append(packageName?.let { appendParam("", KeyString.SCHEMA_PRAMS_ID, it) })
            .toString()
    }

    private fun appendParam(link: String, key: String, value: String): String {
        return ManagerUtil.appendParam(link, key, value)
    }
}
