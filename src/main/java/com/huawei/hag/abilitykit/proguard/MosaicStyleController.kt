package com.huawei.hag.abilitykit.proguard

/**
 * Bound in the privacy protect module; nothing in the program asks for it.
 */
class MosaicStyleController
