package com.huawei.hag.abilitykit.proguard

/**
 * Makes the object sheet's object cards.
 */
interface ObjectCardCreator
