package com.huawei.hag.abilitykit.proguard

import android.preference.PreferenceActivity

/**
 * The preference helper of one settings page, bound by the settings module.
 */
class DefaultSettingsPreferenceHelper(val activity: PreferenceActivity) : SettingsPreferenceHelper
