package com.huawei.hag.abilitykit.proguard

/**
 * A native card that lays out its own view.
 */
interface NativeCardViewHolder : CardViewHolder
