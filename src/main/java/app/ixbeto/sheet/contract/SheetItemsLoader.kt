/*
 * Suspend contract that takes a list of ActionItems and yields one ActionItem or null.
 */
package app.ixbeto.sheet.contract

import com.huawei.hag.abilitykit.proguard.ActionItem

interface SheetItemsLoader {
    suspend fun loadItems(sheetItems: List<ActionItem>): ActionItem?
}
