package com.huawei.hag.abilitykit.proguard

/**
 * The pictures extraction engine's data source: the engine injects it but asks it for nothing.
 */
interface DataProvider
