package com.huawei.hag.abilitykit.proguard

/**
 * A native card's view side: besides the CardViewHolder members, the listener that is told when a
 * touch on the card's content starts (true) and ends (false).
 */
interface CardViewProvider : CardViewHolder {
    fun setOnTouchContentListener(listener: ((Boolean) -> Unit)?)
}
