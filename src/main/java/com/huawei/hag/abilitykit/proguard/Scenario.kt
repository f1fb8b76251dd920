package com.huawei.hag.abilitykit.proguard

/**
 * A screenshot scenario; the one with the smallest priority wins.
 */
abstract class Scenario {
    abstract fun priority(): Int
}
