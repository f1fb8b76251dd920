/*
 * Orders two shopping-app package names by how the user uses them. It queries usage for both
 * packages, passes that result to a main-stream query, and chooses which package leads from the
 * value ei2.P returns for that query's list. Both use cases are resolved from Koin on every call.
 */
package com.huawei.hitouch.admodule.openscreen.appUsage

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.QueryAppsUsageUseCase
import com.huawei.hag.abilitykit.proguard.QueryUserMainStreamUseCase
import com.huawei.hag.abilitykit.proguard.UserAppUsageSorter
import com.huawei.hag.abilitykit.proguard.ei2
import com.huawei.hag.abilitykit.proguard.wh2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UserAppUsageSorterImpl : UserAppUsageSorter, KoinComponent {
    // Puts the user's preferred shopping app first; taobao leads when no preference is known
    override suspend fun getSortResult(): List<String> {
        // Fetched with get() on each call, so Koin must already define both use cases or the call
        // throws.
        val queryAppsUsageUseCase: QueryAppsUsageUseCase = get()
        val appUsage = queryAppsUsageUseCase.execute(wh2.n(TAOBAO_PACKAGE_NAME, JD_PACKAGE_NAME))
        val queryUserMainStreamUseCase: QueryUserMainStreamUseCase = get()
        val list = queryUserMainStreamUseCase.execute(appUsage)
        Logger.info(TAG, "getSortResult:$list")
        val firstApp = ei2.P(list)
        // Only an exact match on one of the two constants changes the order; any other value,
        // including null, falls through to the default TAOBAO_PACKAGE_NAME-first order.
        if (firstApp == JD_PACKAGE_NAME) {
            Logger.info(TAG, "jingdong first from ca")
            return wh2.p(JD_PACKAGE_NAME, TAOBAO_PACKAGE_NAME)
        } else if (firstApp == TAOBAO_PACKAGE_NAME) {
            Logger.info(TAG, "taobao first from ca")
            return wh2.p(TAOBAO_PACKAGE_NAME, JD_PACKAGE_NAME)
        }
        Logger.warn(TAG, "taobao first by default")
        return wh2.p(TAOBAO_PACKAGE_NAME, JD_PACKAGE_NAME)
    }

    companion object {
        private const val TAG = "UserAppUsageSorterImpl"
        private const val TAOBAO_PACKAGE_NAME = "com.taobao.taobao"
        private const val JD_PACKAGE_NAME = "com.jingdong.app.mall"
    }
}
