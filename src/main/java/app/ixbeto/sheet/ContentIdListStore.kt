package app.ixbeto.sheet

/**
 * Every list starts empty, so getters never return null, even before any setter runs. Setters keep
 * the caller's list reference without copying it. Some fields are never read or written here; each
 * getter returns what its same-named setter stored.
 */
class ContentIdListStore : ContentIdListHolder {
    private var selectedIds: List<Int> = emptyList()
    private var pendingIds: List<Int> = emptyList()
    private var hiddenIds: List<Int> = emptyList()
    private var visibleIds: List<Int> = emptyList()
    private var recentIds: List<Int> = emptyList()
    private var fixedIds: List<Int> = emptyList()
    private var pinnedIds: List<Int> = emptyList()
    private var sortedIds: List<Int> = emptyList()
    private var allowedIds: List<Int> = emptyList()
    private var fixedCache: List<Int> = emptyList()
    private var selectedCache: List<Int> = emptyList()

    override fun setFixedIds(contentIdList: List<Int>) {
        fixedCache = contentIdList
    }

    override fun getFixedIds(): List<Int> {
        return fixedCache
    }

    override fun getVisibleIds(): List<Int> {
        return visibleIds
    }

    override fun setVisibleIds(contentIdList: List<Int>) {
        visibleIds = contentIdList
    }

    override fun getHiddenIds(): List<Int> {
        return selectedIds
    }

    override fun setHiddenIds(contentIdList: List<Int>) {
        selectedIds = contentIdList
    }

    override fun getSelectedIds(): List<Int> {
        return selectedCache
    }

    override fun setSelectedIds(contentIdList: List<Int>) {
        selectedCache = contentIdList
    }

    override fun getPinnedIds(): List<Int> {
        return pendingIds
    }

    override fun setPinnedIds(contentIdList: List<Int>) {
        pendingIds = contentIdList
    }

    override fun getPendingIds(): List<Int> {
        return hiddenIds
    }

    override fun setPendingIds(contentIdList: List<Int>) {
        hiddenIds = contentIdList
    }
}
