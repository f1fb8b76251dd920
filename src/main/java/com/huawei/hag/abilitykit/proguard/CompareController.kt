package com.huawei.hag.abilitykit.proguard

import app.ixbeto.sheet.SheetContent

/**
 * The compare translation view that the text translation presenter drives once it is handed one.
 */
interface CompareController {
    fun initialize()

    fun expand()

    fun collapse()

    fun getProgress(): Int

    fun setCompareIndex(index: Int)

    fun getCompareMode(): Int

    fun getPanelMode(): Int?

    fun showSubSheet(content: SheetContent, isShow: Boolean)

    fun startScrollTranslate(start: () -> Unit)
}
