/*
 * Reports whether BuildConfig.FLAVOR_region equals "china" exactly, with a case-sensitive
 * comparison.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import com.huawei.ixbeto.hitouchcommon.BuildConfig

class BuildUtil {

    companion object {
        private const val FLAVOR_REGION_CHINA = "china"

        fun isChinaBuild(): Boolean {
            return FLAVOR_REGION_CHINA == BuildConfig.FLAVOR_region
        }
    }
}
