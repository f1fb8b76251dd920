package com.huawei.hag.abilitykit.proguard

/**
 * A native card's type and exposure report, as CardViewHolder declares them.
 */
interface CardInfo : CardViewHolder
