package com.huawei.ixbeto.hitouchcommon.common.util

object SystemPropertiesUtil {
    /**
     * Always reports false. No system property is read.
     */
    @JvmStatic
    val isDebugOn: Boolean
        get() = false
}
