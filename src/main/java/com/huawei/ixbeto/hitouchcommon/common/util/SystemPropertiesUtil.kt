package com.huawei.ixbeto.hitouchcommon.common.util

import com.huawei.android.os.SystemPropertiesEx

object SystemPropertiesUtil {
    /**
     * Always reports false. No system property is read.
     */
    @JvmStatic
    val isDebugOn: Boolean
        get() = false

    /**
     * The system property's value; null when it is not set.
     */
    @JvmStatic
    fun get(key: String): String? = SystemPropertiesEx.get(key, "").takeIf { it.isNotEmpty() }
}
