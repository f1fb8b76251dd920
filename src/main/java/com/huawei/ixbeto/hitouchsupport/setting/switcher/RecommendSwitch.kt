/*
 * Binds the "recommend_key" arrow preference in a PreferenceFragment so that a click first
 * notifies the Koin-provided RecommendClickHandler and then opens RecommendActivity from the
 * fragment. It keeps no state to refresh, and it is hidden on products matched by
 * isNewHonorSProduct.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.content.Intent
import android.preference.Preference
import android.preference.PreferenceFragment
import com.huawei.hag.abilitykit.proguard.RecommendClickHandler
import com.huawei.hag.abilitykit.proguard.SettingSwitch
import com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.support.HwTextArrowPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecommendSwitch(preferenceFragment: PreferenceFragment) : SettingSwitch, KoinComponent {
    override val key: String
        get() = "recommend_key"
    private var preferenceFragment: PreferenceFragment? = preferenceFragment
    private var recommendPreference: HwTextArrowPreference? = null

    override fun initPreference() {
        val preference: Preference? = this.preferenceFragment?.findPreference(this.key)
        // If the key is missing or has another type, recommendPreference stays null and clicks are
        // never handled.
        if (preference is HwTextArrowPreference) {
            this.recommendPreference = preference
        }
        setSwitchChangeEvent()
    }

    private fun setSwitchChangeEvent() {
        this.recommendPreference?.setClickListener(object : HwTextArrowPreference.ClickListener {
            override fun recommendSwitchClicked() {
                // The handler is resolved from Koin on each click, not when the switch is built.
                val recommendClickHandler: RecommendClickHandler by inject()
                recommendClickHandler.onRecommendClicked()
                // The handler is notified before the activity is started.
                val intent = Intent(this@RecommendSwitch.preferenceFragment?.activity, RecommendActivity::class.java)
                this@RecommendSwitch.preferenceFragment?.startActivity(intent)
            }
        })
    }

    /**
     * There is nothing to refresh: the arrow preference has no checked state kept here.
     */
    override fun refresh() {
    }

    override fun isHidden(): Boolean = ProductUtils.isNewHonorSProduct()
}
