package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.action.HotNewsActionItem

/**
 * An action bar of the sheet that can show the hot news action, and take it away by its tag.
 */
interface HotNewsCapable {
    fun addActionItem(actionItem: HotNewsActionItem)

    fun removeActionItem(tag: String)
}
