/*
 * Picks the first non-null action item from the list, returning null when the list is empty or
 * holds only nulls.
 */
package com.huawei.ixbeto.sheetuikit.action

import app.ixbeto.sheet.contract.SheetItemsLoader
import com.huawei.hag.abilitykit.proguard.ActionItem

class DefaultActionPickStrategy : SheetItemsLoader {
    override suspend fun loadItems(sheetItems: List<ActionItem>): ActionItem? {
        val validSheetItems = sheetItems.filter { it != null }
        return validSheetItems.getOrNull(0)
    }
}
