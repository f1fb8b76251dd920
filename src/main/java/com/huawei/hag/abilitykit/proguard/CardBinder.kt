package com.huawei.hag.abilitykit.proguard

/**
 * A native card's binding side: besides the CardViewHolder members, the sheet that holds the card.
 */
interface CardBinder : CardViewHolder {
    fun setSheetController(sheetController: SheetController?)
}
