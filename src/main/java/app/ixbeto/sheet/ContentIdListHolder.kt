/*
 * Getter and setter pairs for several named lists of integer content ids. The interface sets no
 * rule on copying, order or duplicates; ContentIdListStore is one implementation.
 */
package app.ixbeto.sheet

interface ContentIdListHolder {
    fun getVisibleIds(): List<Int>

    fun getHiddenIds(): List<Int>

    fun setPinnedIds(contentIdList: List<Int>)

    fun setSelectedIds(contentIdList: List<Int>)

    fun setPendingIds(contentIdList: List<Int>)

    fun getPinnedIds(): List<Int>

    fun setVisibleIds(contentIdList: List<Int>)

    fun setHiddenIds(contentIdList: List<Int>)

    fun setFixedIds(contentIdList: List<Int>)

    fun getSelectedIds(): List<Int>

    fun getFixedIds(): List<Int>

    fun getPendingIds(): List<Int>
}
