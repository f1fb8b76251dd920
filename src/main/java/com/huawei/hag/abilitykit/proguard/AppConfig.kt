package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil

/**
 * The app the recognition was started from, as the reports name it.
 */
class AppConfig {
    fun getSourcePackage(): String = IxbeToEnvironmentUtil.getSourcePackageName()
}
