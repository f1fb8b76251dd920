package com.huawei.hag.abilitykit.proguard

/**
 * The privacy protect screen's mosaic processor, made with its data source.
 */
class MosaicProcessor(private val dataSource: PrivacyDataSource)
