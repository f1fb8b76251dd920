package com.huawei.hag.abilitykit.proguard

/**
 * The data that the privacy protect screen's mosaic processor and painter are made with.
 */
interface PrivacyDataSource
