package com.huawei.hag.abilitykit.proguard

/**
 * An action row that the card holders make for the card builder.
 */
interface CardActionItem : CardAction
