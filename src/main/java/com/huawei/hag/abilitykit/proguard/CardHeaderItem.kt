package com.huawei.hag.abilitykit.proguard

/**
 * A header that the card holders make for the card builder.
 */
interface CardHeaderItem : CardHeader
