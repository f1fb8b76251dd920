package com.huawei.hag.abilitykit.proguard

/**
 * What the chip toolbar module offers under this type; nothing asks it for any member yet.
 */
interface ChipToolbarInfoProvider
