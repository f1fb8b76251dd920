package com.huawei.hag.abilitykit.proguard

/**
 * The data source that PrivacyDataSourceFactory makes for the privacy protect screen's mosaic
 * processor and painter.
 */
class PrivacyDataSourceImpl : PrivacyDataSource
