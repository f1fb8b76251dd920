package com.huawei.ixbeto.sheetuikit.action

import app.ixbeto.sheet.contract.SheetItemsLoader
import app.ixbeto.sheet.contract.SheetView

class DefaultActionPickStrategy : SheetItemsLoader {
    override suspend fun loadItems(sheetItems: List<SheetView>): SheetView? {
        val validSheetItems = sheetItems.filter { it != null }
        // Returns the first item, or null when the list is empty rather than throwing.
        return validSheetItems.getOrNull(0)
    }
}
