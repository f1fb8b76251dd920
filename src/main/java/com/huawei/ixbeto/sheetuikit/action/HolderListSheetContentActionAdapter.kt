package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import android.view.View
import app.log.Logger
import app.ixbeto.sheet.contract.LifecycleAware
import app.ixbeto.sheet.contract.SheetItemsLoader
import app.ixbeto.sheet.contract.SheetPresenter
import app.ixbeto.sheet.contract.SheetProvider
import app.ixbeto.sheet.contract.SheetView
import app.ixbeto.sheet.contract.StateListener
import app.ocr.selection.OcrSelection
import app.router.ServicePathProvider
import com.alibaba.android.arouter.launcher.ARouter

abstract class HolderListSheetContentActionAdapter : SheetPresenter, LifecycleAware {
    abstract val logTag: String
    var itemSize: Int? = null
    lateinit var activity: Activity

    private val cachedCommonHolderList by lazy { loadActionItems() }

    /**
     * 55% of itemSize, so 100 gives 55f; an unset itemSize gives 0f.
     */
    private val scaledItemSize: Float
        get() = (itemSize?.times(0.55f) ?: 0f)

    abstract val actionItemList: List<SheetView>

    abstract val displayCount: Int?

    private fun loadActionItems(): List<SheetView> {
        return fetchActionItemRoutes()
            .mapNotNull {
                // Routes that do not resolve to a SheetProvider are dropped by mapNotNull.
                val actionItemApi = ARouter.getInstance().build(it).navigation() as? SheetProvider
                Logger.logInfo(TAG, "actionItemApi is ${actionItemApi == null}")
                actionItemApi?.createSheet(activity, scaledItemSize)
            }
    }

    open fun createPickStrategy(): SheetItemsLoader = DefaultActionPickStrategy()

    private fun fetchActionItemRoutes(): List<String> {
        val actionItemFetcher = ARouter.getInstance().build("/Sheetuikit/Action/Item").navigation() as? ServicePathProvider
        Logger.logInfo(TAG, "actionItemFetcher is ${actionItemFetcher == null}")
        // Without a fetcher there are no routes, so no action items are created.
        return actionItemFetcher?.getPaths() ?: emptyList()
    }

    override suspend fun loadViews(maskStatus: OcrSelection): List<View> {
        Logger.logInfo(TAG, "$logTag get action items")
        val itemsList = actionItemList
        val pickStrategy = createPickStrategy()
        // At most one view is produced, because the pick strategy returns a single item.
        return loadItems(itemsList, pickStrategy, maskStatus).renderToViews()
    }

    private suspend fun loadItems(itemsList: List<SheetView>, loader: SheetItemsLoader, ocrSelection: OcrSelection): SheetView? {
        val view = loader.loadItems(itemsList)
        // Binding comes first so a StateListener sees the bound data when notified.
        view?.bind(ocrSelection, displayCount)
        if (view is StateListener) {
            view.onStateChanged(ocrSelection)
        }
        return view
    }

    private fun SheetView?.renderToViews(): List<View> {
        // No picked item yields an empty list, not a null entry.
        val itemView = this ?: return emptyList()
        return listOf(itemView.view)
    }

    /**
     * No actions are exposed; every tag resolves to null.
     */
    override fun findAction(tag: String): (() -> Unit)? {
        return null
    }

    override fun setCloseListener(closeFunction: (tag: String) -> Unit) {
    }

    companion object {
        private const val TAG = "HolderListSheetContentActionAdapter"
    }
}
