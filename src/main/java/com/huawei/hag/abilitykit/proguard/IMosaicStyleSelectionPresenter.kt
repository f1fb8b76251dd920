package com.huawei.hag.abilitykit.proguard

/**
 * The mosaic style selection page's presenter under the name its page and adapter use.
 */
typealias IMosaicStyleSelectionPresenter = StyleSelectionPresenter
