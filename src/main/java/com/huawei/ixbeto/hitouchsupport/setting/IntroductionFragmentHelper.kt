/*
 * Sets region-dependent text on settings views from two PrivacyController checks, each read
 * through a lazily fetched Koin instance.
 */
package com.huawei.ixbeto.hitouchsupport.setting

import android.preference.SwitchPreference
import android.widget.TextView
import app.privacy.area.PrivacyController
import com.huawei.ixbeto.hitouchsupport.R
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object IntroductionFragmentHelper : KoinComponent {
    private val privacyChecker by lazy { get<PrivacyController>() }

    @JvmStatic
    fun setSwitchSummaryForRegion(switchPreference: SwitchPreference) {
        // If either check returns true the summary is emptied; only when both return false is the
        // oversea summary string shown.
        if (privacyChecker.isAvailable() || privacyChecker.isShown()) {
            switchPreference.summary = ""
        } else {
            switchPreference.summary = switchPreference.context
                .getString(R.string.lv_switch_smalltxt_oversea)
        }
    }

    @JvmStatic
    fun setTextForRegion(textview: TextView) {
        // Uses the same two checks as the summary method, choosing between two text resources.
        if (privacyChecker.isAvailable() || privacyChecker.isShown()) {
            textview.setText(R.string.txt_function_europe)
        } else {
            textview.setText(R.string.txt_function_guide_v2)
        }
    }
}
