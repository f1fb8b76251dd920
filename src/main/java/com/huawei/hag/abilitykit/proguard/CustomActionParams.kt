package com.huawei.hag.abilitykit.proguard

/**
 * The footer actions' state that the text translation presenter refreshes.
 */
interface CustomActionParams {
    fun refresh()
}
