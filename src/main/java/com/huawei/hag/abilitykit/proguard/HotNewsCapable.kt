package com.huawei.hag.abilitykit.proguard

/**
 * An action bar of the sheet that can show the hot news action, and take it away by its tag.
 */
interface HotNewsCapable {
    fun addActionItem(actionItem: ActionItem)

    fun removeActionItem(tag: String)
}
