package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import app.ixbeto.sheet.ContentIdListHolder
import app.ocr.selection.OcrSelection
import app.ocr.result.Positionable
import app.ixbeto.core.sheet.view.ItemProvider
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

internal class IxbeToOverseaTabSelectAdapterImpl(private val scope: Scope) : ItemProvider, KoinComponent {

    /**
     * The icon provider may be absent from the scope. Every use then falls back to 0, an empty
     * string or a blank bitmap.
     */
    private val iconProviderLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getOrNull<app.ixbeto.core.sheet.tab.provider.ItemProvider>()
    }
    private val iconProvider get() = iconProviderLazy.value

    private val tabSelectorLazy = lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<Positionable>() }
    private val tabSelector get() = tabSelectorLazy.value

    private val tabConfigLazy = lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<ContentIdListHolder>() }
    private val tabConfig get() = tabConfigLazy.value

    override fun getCount() = iconProvider?.count ?: 0

    /**
     * Counts back from the end. With 5 items and selectedIndex 2 this returns 3. Without an icon
     * provider both terms are 0.
     */
    override fun getFirstIndex() = getCount() - (iconProvider?.selectedIndex ?: 0)

    override fun getLastIndex(): Int {
        return tabConfig.pendingIds
                .firstOrNull { id -> tabConfig.selectedIds.contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    override fun getDefaultIndex(): Int {
        return tabConfig.visibleIds
                .firstOrNull { id -> tabConfig.selectedIds.contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    override fun getSelectedIndex(): Int {
        return tabConfig.fixedIds
                .firstOrNull { id -> tabConfig.selectedIds.contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    override fun getSelectionLimit() = 0

    override fun isItemVisible(index: Int) = false

    override fun isItemEnabled(index: Int) = false

    override fun getItemTitle(index: Int, maskStatus: OcrSelection): String {
        // Shopping "find similar goods" label
        return BaseAppUtil.getContext().getString(2131886870)
    }

    override fun getLabel(index: Int): String {
        return iconProvider?.getTitle(index) ?: ""
    }

    override fun getItemName(index: Int): String {
        return iconProvider?.getSubtitle(index) ?: ""
    }

    override fun renderItemIcon(target: Int, select: Int, argb: Int, cutoff: Boolean): Bitmap {
        // The square bitmap is returned even when there is no icon, and is then left transparent.
        // select must be positive or createBitmap throws.
        val outIcon = Bitmap.createBitmap(select, select, Bitmap.Config.ARGB_8888)
        val expectIcon = iconProvider?.getIcon(target, cutoff)
        expectIcon?.let {
            val canvas = Canvas(outIcon)
            it.setTint(argb)
            it.setBounds(0, 0, select, select)
            it.draw(canvas)
        }
        return outIcon
    }

    /**
     * Height and width always resolve to the same value.
     */
    override fun computeHeight(activity: Activity, maskStatus: OcrSelection): Int {
        return computeWidth(activity, maskStatus)
    }

    override fun isItemExpanded(index: Int) = false

    override fun isItemSelected(index: Int) = false

    /**
     * The badge lookup falls back to 0, so item 0 counts as pinned whenever no hidden id is
     * selected.
     */
    override fun isItemPinned(index: Int): Boolean {
        return index == resolveTabForBadge()
    }

    override fun isItemHighlighted(index: Int) = false

    override fun isItemLocked(index: Int) = false

    override fun getMaxItemCount() = 0

    override fun countByStatus(maskStatus: OcrSelection): Int {
        return if (hasVisibleMask(maskStatus)) resolveTabForBadge() else resolveFallbackTabIndex()
    }

    override fun matchesStatus(index: Int, maskStatus: OcrSelection) = false

    override fun isStatusMatched(index: Int, maskStatus: OcrSelection): Boolean {
        return matchesStatus(index, maskStatus)
    }

    /**
     * This uses the same branch as countByStatus, so keep the two in step.
     */
    override fun computeWidth(activity: Activity, maskStatus: OcrSelection): Int {
        return if (hasVisibleMask(maskStatus)) resolveTabForBadge() else resolveFallbackTabIndex()
    }

    /**
     * Takes the first hidden id, in list order, that is also selected, and maps it to a position.
     * No match gives 0, which looks the same as a match at position 0.
     */
    private fun resolveTabForBadge(): Int {
        return tabConfig.hiddenIds
                .firstOrNull { id -> tabConfig.selectedIds.contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    private fun resolveFallbackTabIndex(): Int {
        return tabConfig.pinnedIds
                .firstOrNull { id -> tabConfig.selectedIds.contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    /**
     * A missing selected item counts as not a QR code.
     */
    private fun hasVisibleMask(maskStatus: OcrSelection): Boolean {
        return !maskStatus.isAnchorPinned && maskStatus.selectedItem?.isQrCode == true
    }
}
