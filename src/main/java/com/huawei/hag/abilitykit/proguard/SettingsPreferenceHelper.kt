package com.huawei.hag.abilitykit.proguard

/**
 * Helps a settings page with its preferences; the settings module hands it out per page.
 */
interface SettingsPreferenceHelper
