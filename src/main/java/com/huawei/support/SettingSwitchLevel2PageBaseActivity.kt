package com.huawei.support

import android.os.Bundle
import android.preference.PreferenceActivity

/**
 * A second-level settings page: a preference screen of switches under the page's toolbar. The
 * switches are brought up to date each time the page comes back to the front.
 */
abstract class SettingSwitchLevel2PageBaseActivity : PreferenceActivity() {
    abstract fun getPreferenceResId(): Int

    abstract fun initToolbar()

    abstract fun updateSwitchStatus()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(getPreferenceResId())
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        updateSwitchStatus()
    }
}
