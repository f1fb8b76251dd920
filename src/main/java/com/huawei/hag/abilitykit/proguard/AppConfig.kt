package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil

/**
 * The app the recognition was started from, as the reports name it.
 */
class AppConfig {
    fun getSourcePackage(): String = IxbeToEnvironmentUtil.getSourcePackageName()

    /**
     * The trigger app's top screen, while it is the top task.
     */
    fun getActivityName(): String? = ForegroundAppInfo.getCurrentActivity()

    /**
     * The trigger app's package.
     */
    fun getPackageName(): String = ForegroundAppInfo.getCurrentPackage()
}
