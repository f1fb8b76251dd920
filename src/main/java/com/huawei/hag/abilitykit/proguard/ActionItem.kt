package com.huawei.hag.abilitykit.proguard

/**
 * An action of the result sheet's action row: a view that the sheet lists while it is supported,
 * finds by its tag, places at a position and may close.
 */
interface ActionItem : app.actions.ActionItem {
    fun getTag(): String

    fun setPosition(position: Int)

    fun setCloseFunction(closeFunction: (String) -> Unit)

    fun onMaskStatusChanged(maskStatus: MaskStatus, value: Int?)

    fun getExtraAction(): (() -> Unit)?
}
