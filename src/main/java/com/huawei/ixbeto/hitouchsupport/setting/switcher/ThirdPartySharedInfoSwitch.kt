/*
 * Opens the third-party shared-info list screen from a settings row. initPreference keeps the row
 * only if it is an HwTextArrowPreference, then attaches an arrow click listener. Each click
 * fetches a PrivacySettingReporter, reports the click with the "setting" source, and starts
 * IxbeToThirdPartySharedInfoListActivity from the fragment.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.content.Intent
import android.preference.PreferenceFragment
import com.huawei.hag.abilitykit.proguard.PreferenceSwitch
import com.huawei.hag.abilitykit.proguard.PrivacySettingReporter
import com.huawei.ixbeto.hitouchsupport.setting.IxbeToThirdPartySharedInfoListActivity
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.support.HwTextArrowPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class ThirdPartySharedInfoSwitch(private val fragment: PreferenceFragment) :
    KoinComponent, PreferenceSwitch {

    /**
     * Null when the key is missing or the row has another type, in which case clicks are never
     * handled.
     */
    private var preference: HwTextArrowPreference? = null

    override fun getKey(): String = "third_party_shared_info_list_key"

    override fun initPreference() {
        val found = fragment.findPreference(getKey())
        if (found is HwTextArrowPreference) {
            preference = found
        }
        bindClickListener()
    }

    override fun isAvailable(): Boolean {
        // Availability follows the product check, so among these three switches this is the only
        // one that can return true.
        return ProductUtils.isFusionAssistantVersionAndEnabled()
    }

    private fun bindClickListener() {
        preference?.setArrowClickListener(object : HwTextArrowPreference.ClickListener {
            override fun onClick() {
                // The reporter is resolved anew on every click.
                val report by lazy(KoinPlatformTools.defaultLazyMode()) { get<PrivacySettingReporter>() }

                report.reportThirdPartySharedInfoClick("setting")
                val intent = Intent(
                    fragment.activity,
                    IxbeToThirdPartySharedInfoListActivity::class.java
                )
                fragment.startActivity(intent)
            }
        })
    }

    override fun release() {
    }
}
