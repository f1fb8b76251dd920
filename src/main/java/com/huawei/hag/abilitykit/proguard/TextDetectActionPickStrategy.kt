package com.huawei.hag.abilitykit.proguard

import app.ixbeto.sheet.contract.SheetItemsLoader

/**
 * Picks the text page's action: the one that came last among those supported now. The translate
 * item comes first, so a privacy protection or hot news item, added later, takes its place.
 */
class TextDetectActionPickStrategy : SheetItemsLoader {
    override suspend fun loadItems(sheetItems: List<ActionItem>): ActionItem? =
        sheetItems.lastOrNull { it.isSupported() }
}
