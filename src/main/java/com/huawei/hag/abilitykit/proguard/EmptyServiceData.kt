package com.huawei.hag.abilitykit.proguard

/**
 * What a service request carries when its page opens with nothing (content selection).
 */
class EmptyServiceData : CardInput
