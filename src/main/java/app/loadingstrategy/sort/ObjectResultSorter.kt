/*
 * Ranks detected items by whichever of their category codes comes earliest in one of two priority
 * tables, chosen once at construction, and breaks ties by larger rectangle area. It then drops QR
 * codes, keeps the first five and gives each an icon resource for its best-ranked category.
 * getSortedObjects drives the flow, while the comparator and resSourceOf read the same tables.
 */
package app.loadingstrategy.sort

import com.huawei.ixbeto.objectshoppingcompoundsheetcontentt.R
import ocr.result.ImageItem

class ObjectResultSorter(private var detectedObjects: Array<ImageItem>?, isPrimaryOrder: Boolean) {

    // category codes, highest priority first
    private val primaryPriorityOrder = intArrayOf(1002, 0, 103,
        104, 1, 109, 105, 106, 110, 16, 1003,
        1000
    )

    private val secondaryPriorityOrder = intArrayOf(
        1000, 0, 104, 103, 106, 1, 109, 105,
        1002, 110, 16, 1003
    )
    private val isPrimaryOrder: Boolean

    /**
     * A null input array yields an empty list. Sorting happens before the QR filter, so QR items
     * never take one of the five places. resSource is set on the same instances the input array
     * holds.
     */
    fun getSortedObjects(): MutableList<ImageItem> {
        val resultList = ArrayList<ImageItem>()
        val objectsInScope = detectedObjects?.sortedWith(ResultComparator(isPrimaryOrder))
            ?.filter { item -> !item.isQrCode }
        objectsInScope?.take(RESULT_LIMITATION)?.let { resultList.addAll(it) }
        for (item in resultList) {
            item.resSource = resSourceOf(item)
        }
        return resultList
    }

    /**
     * Priority is the lowest index among the item's codes in the chosen table, or Int.MAX_VALUE
     * when none match, which falls to the other icon. Example with codes 105 and 1002: the primary
     * table gives index 0, so clothing; the secondary table gives 7 against 8, so buildings.
     */
    private fun resSourceOf(item: ImageItem):Int {
        val priorityOrder = if (isPrimaryOrder) {
            primaryPriorityOrder
        } else {
            secondaryPriorityOrder
        }
        var priorityOfItem = Int.MAX_VALUE
        for (catecode in item.categoryList) {
            var priority = 0
            val iterator = priorityOrder.iterator()
            while (iterator.hasNext()) {
                if (catecode == iterator.next()) {
                    if (priorityOfItem > priority) {
                        priorityOfItem = priority
                    }
                    break
                }
                priority++
            }
        }
        if (priorityOfItem < priorityOrder.size) {
            return when(priorityOrder[priorityOfItem]){
                0 -> R.drawable.ic_select_iv_people
                1000 -> R.drawable.ic_select_iv_people
                1003 -> R.drawable.ic_select_iv_images
                1002 -> R.drawable.ic_select_iv_clothing
                1 -> R.drawable.ic_select_iv_food
                103 -> R.drawable.ic_select_iv_flowers
                105 -> R.drawable.ic_select_iv_buildings
                109 -> R.drawable.ic_select_iv_paintings
                104 -> R.drawable.ic_select_iv_pet
                106 -> R.drawable.ic_select_iv_car
                // Code 16 is ranked but has no case here, so it gets the other icon.
                110 -> R.drawable.ic_select_iv_shop_sign
                else -> R.drawable.ic_select_iv_other
            }
        }
        return R.drawable.ic_select_iv_other
    }

    private fun secondaryPriority(item: ImageItem): Int {
        // Items with no listed code get 100, above any table index, so they sort after every
        // listed item.
        var priority = SMALL_PRIORITY
        for (category in item.categoryList) {
            var index = 0
            for (secondaryIndex in secondaryPriorityOrder) {
                if (category == secondaryIndex) {
                    if (priority > index) {
                        priority = index
                    }
                }
                index++
            }
        }
        return priority
    }

    private fun primaryPriority(item: ImageItem): Int {
        var priority = SMALL_PRIORITY
        for (category in item.categoryList) {
            var index = 0
            for (primaryIndex in primaryPriorityOrder) {
                if (category == primaryIndex) {
                    if (priority > index) {
                        priority = index
                    }
                }
                index++
            }
        }
        return priority
    }

    inner class ResultComparator(val isPrimaryOrder: Boolean) : Comparator<ImageItem?> {
        override fun compare(o1: ImageItem?, o2: ImageItem?): Int {
            // A null first item always sorts first, even against another null.
            if (o1 == null) {
                return -1
            }
            if (o2 == null) {
                return 1
            }
            var priority1 = primaryPriority(o1)
            var priority2 = primaryPriority(o2)
            // Primary priorities are computed first and replaced when the secondary table is in
            // use.
            if (!isPrimaryOrder) {
                priority1 = secondaryPriority(o1)
                priority2 = secondaryPriority(o2)
            }
            if (priority1 != priority2) {
                return priority1 - priority2
            }

            // With equal priority, the larger area comes first, since area2 - area1 is negative
            // then.
            val area1 = o1.rect.width() * o1.rect.height()
            val area2 = o2.rect.width() * o2.rect.height()
            return area2 - area1
        }
    }

    init {
        this.isPrimaryOrder = isPrimaryOrder
    }

    companion object {
        private const val RESULT_LIMITATION = 5
        private const val SMALL_PRIORITY = 100
    }
}
