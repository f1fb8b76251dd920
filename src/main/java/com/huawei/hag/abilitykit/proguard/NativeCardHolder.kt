package com.huawei.hag.abilitykit.proguard

/**
 * A native card built from header, content and action parts.
 */
interface NativeCardHolder : CardViewHolder
