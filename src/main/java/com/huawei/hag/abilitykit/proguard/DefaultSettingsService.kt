package com.huawei.hag.abilitykit.proguard

/**
 * The settings service bound by the settings module.
 */
class DefaultSettingsService : SettingsService
