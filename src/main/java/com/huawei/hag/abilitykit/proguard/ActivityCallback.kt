package com.huawei.hag.abilitykit.proguard

/**
 * A result screen that recognises its own picture (lite detection): the text page asks it to run
 * the recognition again on retry.
 */
interface ActivityCallback {
    fun runOcr()
}
