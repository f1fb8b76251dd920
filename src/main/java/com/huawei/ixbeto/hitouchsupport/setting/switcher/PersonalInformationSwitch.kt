/*
 * Wires the personal-information entry of the settings screen to PersonalInformationActivity.
 * initPreference looks the entry up by key and keeps it only if it is an HwTextArrowPreference. It
 * then installs a switch-click listener that reports the click and starts the activity through the
 * fragment. The entry holds no state, so refreshStatus does nothing.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.content.Intent
import android.preference.PreferenceFragment
import com.huawei.hag.abilitykit.proguard.PreferenceSwitch
import com.huawei.hag.abilitykit.proguard.RecommendReporter
import com.huawei.ixbeto.hitouchsupport.setting.PersonalInformationActivity
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.support.HwTextArrowPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PersonalInformationSwitch(preferenceFragment: PreferenceFragment) : KoinComponent, PreferenceSwitch {
    private var personalInfoPreference: HwTextArrowPreference? = null
    /**
     * Kept nullable so the listener's navigation calls are null-safe.
     */
    private var preferenceFragment: PreferenceFragment? = preferenceFragment

    override fun initPreference() {
        val preference = preferenceFragment?.findPreference("personal_information_key")
        if (preference is HwTextArrowPreference) {
            personalInfoPreference = preference
        }
        setSwitchChangeEvent()
    }

    override fun isAvailable(): Boolean {
        return ProductUtils.isFusionAssistantVersionAndEnabled()
    }

    fun setSwitchChangeEvent() {
        personalInfoPreference?.setOnSwitchClickListener(object : HwTextArrowPreference.OnSwitchClickListener {
            override fun recommendSwitchClicked() {
                // The reporter is resolved through Koin on each click, inside the callback.
                val recommendReporter: RecommendReporter by inject()
                recommendReporter.reportClick("setting")
                val intent = Intent(preferenceFragment?.activity, PersonalInformationActivity::class.java)
                preferenceFragment?.startActivity(intent)
            }
        })
    }

    override fun refreshStatus() {
    }

    override fun getKey(): String {
        return "personal_information_key"
    }
}
