package com.huawei.hag.abilitykit.proguard

/**
 * What a [ServiceCardSource] builds its notice cards from.
 */
interface ServiceCardInput
