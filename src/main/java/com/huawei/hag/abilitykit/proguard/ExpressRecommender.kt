package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * Turns the express parcel recommendation on or off: the express bubble handler shows its bubble
 * only while this flag is on.
 */
class ExpressRecommender {
    fun setRecommendEnabled(enabled: Boolean) {
        PreferenceUtil.writeBoolean("express_direct_recommend", enabled)
    }
}
