package app.ixbeto.sheet.contract

interface SheetItemsLoader {
    /**
     * Must be called from a coroutine; the returned view may be null.
     */
    suspend fun loadItems(sheetItems: List<SheetView>): SheetView?
}
