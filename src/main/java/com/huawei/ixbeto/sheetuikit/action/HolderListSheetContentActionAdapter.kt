/*
 * Supplies the sheet's page views for a subclass's action items. getPageViews asks the pick
 * strategy for one item from item, binds it to the current screenshot and displayMode, and tells
 * it the OCR selection if it is a StateListener. It then wraps that item's view in a list.
 * Separately, getCommonHolderList resolves a path provider through ARouter, builds each listed
 * route into a SheetProvider and creates items sized at 55% of itemSize, caching the result on
 * first use.
 */
package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import android.view.View
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig
import app.log.Logger
import app.ixbeto.sheet.contract.LifecycleAware
import app.ixbeto.sheet.contract.SheetItemsLoader
import app.ixbeto.sheet.contract.SheetPresenter
import app.ixbeto.sheet.contract.SheetProvider
import app.ixbeto.sheet.contract.StateListener
import app.ocr.selection.OcrSelection
import app.router.ServicePathProvider
import com.alibaba.android.arouter.launcher.ARouter

abstract class HolderListSheetContentActionAdapter(val activity: Activity, var itemSize: Int?) : SheetPresenter, LifecycleAware {

    /**
     * Computed on first access and kept for the adapter's lifetime, so later changes to itemSize
     * or to the registered routes are not picked up.
     */
    private val cachedCommonHolderList by lazy { loadActionItems() }

    /**
     * Re-read on each access; for example itemSize 40 gives 22f, and a null itemSize gives 0f.
     */
    private val scaledItemSize: Float
        get() = (itemSize?.times(0.55f) ?: 0f)

    abstract val item: List<ActionItem>

    abstract val displayMode: Int?

    abstract fun getAdapterName(): String

    /** The items that the routes of "/Sheetuikit/Action/Item" build, loaded once. */
    fun getCommonHolderList(): List<ActionItem> = cachedCommonHolderList

    /**
     * Routes whose target is missing or is not a SheetProvider, and providers whose createSheet
     * returns null, are dropped by mapNotNull.
     */
    private fun loadActionItems(): List<ActionItem> {
        return fetchActionItemRoutes()
            .mapNotNull {
                val actionItemApi = ARouter.getInstance().build(it).navigation() as? SheetProvider
                Logger.logInfo(TAG, "actionItemApi is ${actionItemApi == null}")
                actionItemApi?.createSheet(activity, scaledItemSize)
            }
    }

    open fun getActionPickStrategy(): SheetItemsLoader = DefaultActionPickStrategy()

    /**
     * Falls back to an empty list when the path provider can't be resolved, which leaves the
     * common list empty.
     */
    private fun fetchActionItemRoutes(): List<String> {
        val actionItemFetcher = ARouter.getInstance().build("/Sheetuikit/Action/Item").navigation() as? ServicePathProvider
        Logger.logInfo(TAG, "actionItemFetcher is ${actionItemFetcher == null}")
        return actionItemFetcher?.getPaths() ?: emptyList()
    }

    override suspend fun getPageViews(maskStatus: OcrSelection): List<View> {
        Logger.logInfo(TAG, "${getAdapterName()} get action items")
        val itemsList = item
        val pickStrategy = getActionPickStrategy()
        return loadItems(itemsList, pickStrategy, maskStatus).renderToViews()
    }

    private suspend fun loadItems(itemsList: List<ActionItem>, loader: SheetItemsLoader, ocrSelection: OcrSelection): ActionItem? {
        val view = loader.loadItems(itemsList)
        // Binding comes first so a StateListener sees the bound data when notified. The item's
        // mask status carries the screen picture under the mask.
        view?.onMaskStatusChanged(object : MaskStatus {
            override val bitmap get() = ScreenshotConfig.getInstance().getScreenshot().orElse(null)
        }, displayMode)
        if (view is StateListener) {
            view.onStateChanged(ocrSelection)
        }
        return view
    }

    /**
     * An empty list, not an exception, signals that the strategy picked no item.
     */
    private fun ActionItem?.renderToViews(): List<View> {
        val itemView = this ?: return emptyList()
        return listOf(itemView.getView())
    }

    override fun getButtonAction(tag: String): (() -> Unit)? {
        return null
    }

    override fun setOnClickCloseMethod(closeFunction: (String) -> Unit) {
    }

    companion object {
        private const val TAG = "HolderListSheetContentActionAdapter"
    }
}
