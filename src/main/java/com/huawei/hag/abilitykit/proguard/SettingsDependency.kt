package com.huawei.hag.abilitykit.proguard

/**
 * What the settings pages depend on; the settings module hands it out.
 */
class SettingsDependency
