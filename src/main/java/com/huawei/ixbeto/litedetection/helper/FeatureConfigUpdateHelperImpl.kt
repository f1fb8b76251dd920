/*
 * Refreshes feature configuration at most once per six hours, and only when privacy terms are
 * agreed and the user is not restricted. The time of the last refresh is kept in preferences under
 * CONFIG_LAST_UPDATE_TIME. It is written only after updateFeatureConfig returns, so if that call
 * throws, the next call tries again.
 */
package com.huawei.ixbeto.litedetection.helper

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.FeatureConfigUpdateHelper
import com.huawei.hag.abilitykit.proguard.FeatureConfigWriter
import com.huawei.hag.abilitykit.proguard.PrivacyChecker
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeatureConfigUpdateHelperImpl : FeatureConfigUpdateHelper, KoinComponent {

    companion object {
        private const val TAG = "FeatureConfigUpdateHelperImpl"

        /**
         * Public preference key for the time of the last refresh, written by updateLastTime and
         * read by isOver6Hours.
         */
        const val CONFIG_LAST_UPDATE_TIME = "AllFeatureConfigListsLastUpdateTime"
    }

    private val featureConfigUpdater by inject<FeatureConfigWriter>()

    private val privacyChecker by inject<PrivacyChecker>()

    override suspend fun updateAllFeatureConfigLists(): Boolean {
        // Both refusal reasons log the same privacy message.
        if (!privacyChecker.isPrivacyAgreed() || privacyChecker.isRestricted()) {
            Logger.info(TAG, "isAgreePrivacyTerms: false")
            return false
        }

        if (!isOver6Hours()) {
            Logger.info(TAG, "isOver6Hours: false")
            return false
        }
        featureConfigUpdater.updateFeatureConfig()
        updateLastTime()
        return true
    }

    private fun isOver6Hours(): Boolean {
        // With no stored value the default 0 makes the difference equal to the whole current time,
        // so the first call is always due.
        val timeLatest = PreferenceUtil.readLong(CONFIG_LAST_UPDATE_TIME, 0L)
        val currTime = OsInfoUtil.getTime()
        var timeDiff = (currTime.toLong() - timeLatest)
        Logger.info(TAG, "isOver6Hours timeDiff: $timeDiff")
        // The limit is 21,600,000 ms. For example, stored 1,000,000 and current 22,700,001 give
        // 21,700,001, which is due. A negative difference, where the clock is behind the stored
        // time, also counts as due.
        return timeDiff > 6 * 60 * 60 * 1000L || timeDiff < 0
    }

    private fun updateLastTime() {
        Logger.info(TAG, "updateLastTime")
        val currentTime = OsInfoUtil.getTime()
        PreferenceUtil.writeLong(CONFIG_LAST_UPDATE_TIME, currentTime.toLong())
    }
}
