package com.huawei.hag.abilitykit.proguard

/**
 * The mosaic style selection page under the name its Koin binding uses.
 */
typealias StyleSelectionView = StyleSelectionFragment
