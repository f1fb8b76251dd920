package com.huawei.hag.abilitykit.proguard

/**
 * The content part of a native card that lays out the card's data itself.
 */
interface NativeCardContent : CardContent
