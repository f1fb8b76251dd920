package com.huawei.hag.abilitykit.proguard

/**
 * The full-screen translation's own data source.
 */
class DefaultTranslateDataSource : TranslateDataSource
