package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil

/**
 * Tells the lists of saved pages to load them again, as after a save.
 */
class DigestRefresher private constructor() {
    fun refresh() {
        ReadLaterRefreshHelper.notifyDataChanged(IxbeToEnvironmentUtil.getAppContext())
    }

    companion object {
        private val INSTANCE = DigestRefresher()

        @JvmStatic
        fun getInstance(): DigestRefresher = INSTANCE
    }
}
