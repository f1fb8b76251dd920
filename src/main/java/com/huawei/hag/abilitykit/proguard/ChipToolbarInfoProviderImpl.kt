package com.huawei.hag.abilitykit.proguard

/**
 * The chip toolbar module's [ChipToolbarInfoProvider].
 */
class ChipToolbarInfoProviderImpl : ChipToolbarInfoProvider
