package com.huawei.hag.abilitykit.proguard

/**
 * Records that a share-code product was shown and clicked in the bubble.
 */
class TaokoulingHelper {
    fun recordShown(item: ShoppingItem): TaokoulingHelper {
        ClickEventReporter.report(ClickEvent("show", BUBBLE_ROW, item.itemId, item.itemTitle, BUBBLE_POSITION))
        return this
    }

    fun recordClicked(item: ShoppingItem): TaokoulingHelper {
        ClickEventReporter.report(ClickEvent("click", BUBBLE_ROW, item.itemId, item.itemTitle, BUBBLE_POSITION))
        return this
    }

    private companion object {
        const val BUBBLE_ROW = "7"
        const val BUBBLE_POSITION = "0"
    }
}
