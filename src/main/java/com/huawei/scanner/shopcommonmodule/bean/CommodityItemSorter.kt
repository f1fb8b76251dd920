/*
 * Reorders a list in place, moving the first two items whose storePackageName equals favoriteApp
 * to indexes 0 and 1.
 */
package com.huawei.scanner.shopcommonmodule.bean

import android.text.TextUtils
import java.util.Collections

object CommodityItemSorter {

    @JvmStatic
    fun sort(items: ArrayList<CommodityItem>, favoriteApp: String) {
        var topCount = 0
        val size = items.size
        var index = 0
        // The loop stops after two swaps. Items displaced by a swap move later in the list.
        while (index < size && topCount <= 1) {
            if (TextUtils.equals(items[index].storePackageName, favoriteApp)) {
                Collections.swap(items, topCount, index)
                topCount++
            }
            index++
        }
    }
}
