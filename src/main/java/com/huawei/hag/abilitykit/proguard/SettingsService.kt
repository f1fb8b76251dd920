package com.huawei.hag.abilitykit.proguard

/**
 * The settings service that the settings module hands out.
 */
interface SettingsService
