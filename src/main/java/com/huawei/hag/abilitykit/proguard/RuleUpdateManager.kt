package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * When a scene's rules (here the express tracking number rules) are fetched again from the cloud:
 * they expire a day after the last update, and a new attempt waits an hour after the last one.
 */
open class RuleUpdateManager(scene: String = "express") {
    private val keyLastAttempt = "${scene}_rule_last_attempt_time"
    private val keyLastUpdate = "${scene}_rule_last_update_time"
    private val preferences get() = DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext())

    fun canUpdate(): Boolean =
        System.currentTimeMillis() - preferences.getPrefLong(keyLastAttempt, 0L) >= RETRY_INTERVAL

    fun prepareUpdate() {
        preferences.storePrefLong(keyLastAttempt, System.currentTimeMillis())
    }

    fun recordUpdate() {
        preferences.storePrefLong(keyLastUpdate, System.currentTimeMillis())
    }

    fun isExpired(): Boolean =
        System.currentTimeMillis() - preferences.getPrefLong(keyLastUpdate, 0L) >= EXPIRE_INTERVAL

    private companion object {
        const val RETRY_INTERVAL = 60 * 60 * 1000L
        const val EXPIRE_INTERVAL = 24 * 60 * 60 * 1000L
    }
}
