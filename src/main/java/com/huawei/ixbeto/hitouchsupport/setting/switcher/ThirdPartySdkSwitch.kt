/*
 * Opens the third-party SDK privacy screen from a settings row. initPreference looks the row up by
 * key, keeps it only if it is an HwTextArrowPreference, and then attaches an arrow click listener.
 * Each click reports the click with the "setting" source through a PrivacySettingReporter. It then
 * starts PrivacyThirdPartySdkActivity from the fragment.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.content.Intent
import android.preference.PreferenceFragment
import com.huawei.hag.abilitykit.proguard.PreferenceSwitch
import com.huawei.hag.abilitykit.proguard.PrivacySettingReporter
import com.huawei.support.HwTextArrowPreference
import com.huawei.support.privacy.PrivacyThirdPartySdkActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class ThirdPartySdkSwitch(private val fragment: PreferenceFragment) : KoinComponent, PreferenceSwitch {

    private var preference: HwTextArrowPreference? = null

    override fun getKey(): String = "third_party_sdk_key"

    /**
     * Resolved from Koin on the first click only and reused for every later click.
     */
    private val sdkLazy: Lazy<PrivacySettingReporter> =
        lazy(KoinPlatformTools.defaultLazyMode()) { get<PrivacySettingReporter>() }

    private val sdk: PrivacySettingReporter
        get() = sdkLazy.value

    override fun initPreference() {
        val found = fragment.findPreference(getKey())
        if (found is HwTextArrowPreference) {
            preference = found
        }
        bindClickListener()
    }

    override fun isAvailable(): Boolean {
        return false
    }

    private fun bindClickListener() {
        // If no matching row was found, no listener is attached and the reporter is never
        // resolved.
        preference?.setArrowClickListener(object : HwTextArrowPreference.ClickListener {
            override fun onClick() {
                sdk.reportThirdPartySdkClick("setting")
                val intent = Intent(fragment.activity, PrivacyThirdPartySdkActivity::class.java)
                fragment.startActivity(intent)
            }
        })
    }

    override fun release() {
    }

}
