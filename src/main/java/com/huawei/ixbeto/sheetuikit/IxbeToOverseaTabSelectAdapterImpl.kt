/*
 * Implements ItemProvider by combining an optional icon and title source, taken from the
 * constructor's Koin scope, with a content-id holder and a positioner taken from the global Koin
 * container. Count, titles, subtitles and icons come from the scoped source and fall back to 0,
 * empty strings or a blank bitmap when that source is absent. Most index methods share one
 * pattern: take an id list from the holder, find its first id that is also selected, and map it to
 * a position, else 0. getVisibilityCount and getItemWidth pick the hidden or the pinned list
 * depending on the mask state, and most boolean queries return a constant false.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import app.ixbeto.sheet.ContentIdListHolder
import app.ocr.selection.OcrSelection
import app.ocr.result.Positionable
import app.sheet.view.ItemProvider
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

internal class IxbeToOverseaTabSelectAdapterImpl(private val scope: Scope) : ItemProvider, KoinComponent {

    /**
     * getOrNull leaves this null when the scope has no binding, so every dependent method falls
     * back instead of throwing; SYNCHRONIZED makes concurrent first reads share one resolution.
     */
    private val iconProviderLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getOrNull<app.ocr.result.ItemProvider>()
    }
    private val iconProvider get() = iconProviderLazy.value

    /**
     * Unlike iconProvider, this uses get on the global container, so the first access throws if no
     * Positionable is bound.
     */
    private val tabSelectorLazy = lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<Positionable>() }
    private val tabSelector get() = tabSelectorLazy.value

    private val tabConfigLazy = lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<ContentIdListHolder>() }
    private val tabConfig get() = tabConfigLazy.value

    override fun getCount() = iconProvider?.getCount() ?: 0

    /**
     * For example, a count of 5 and a selected index of 2 give 3; without a provider both sides
     * are 0, giving 0.
     */
    override fun getFirstIndex() = getCount() - (iconProvider?.getSelectedIndex() ?: 0)

    /**
     * The order of the pending list decides which id wins when several are selected; no match
     * yields 0, which looks the same as a real position 0.
     */
    override fun getLastIndex(): Int {
        return tabConfig.getPendingIds()
                .firstOrNull { id -> tabConfig.getSelectedIds().contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    override fun getMaxCustomLabel(): Int {
        return tabConfig.getVisibleIds()
                .firstOrNull { id -> tabConfig.getSelectedIds().contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    override fun getSelectedIndex(): Int {
        return tabConfig.getFixedIds()
                .firstOrNull { id -> tabConfig.getSelectedIds().contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    override fun getShowCount() = 0

    override fun isActived(index: Int) = false

    override fun isEnabled(index: Int) = false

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

    /**
     * select is both the width and the height of the square output; when no icon is available, the
     * freshly created, still transparent bitmap is returned unchanged.
     */
    override fun renderItemIcon(target: Int, select: Int, argb: Int, cutoff: Boolean): Bitmap {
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
     * Returns the same position that getItemWidth computes for this mask.
     */
    override fun getVisibility(activity: Activity, maskStatus: OcrSelection): Int {
        return getItemWidth(activity, maskStatus)
    }

    override fun isExpanded(index: Int) = false

    override fun isItemSelected(index: Int) = false

    /**
     * With no selected hidden id, resolveTabForBadge gives 0, so index 0 then reports true.
     */
    override fun isSelectedItem(index: Int): Boolean {
        return index == resolveTabForBadge()
    }

    override fun isHighlighted(index: Int) = false

    override fun isCreteOcrCommand(index: Int) = false

    override fun getItemHeight() = 0

    /**
     * For example, an unselected mask whose main item is a QR code uses the hidden-id lookup; a
     * selected mask or a missing main item uses the pinned-id lookup.
     */
    override fun getVisibilityCount(maskStatus: OcrSelection): Int {
        return if (hasVisibleMask(maskStatus)) resolveTabForBadge() else resolveFallbackTabIndex()
    }

    override fun isAvailable(index: Int, maskStatus: OcrSelection) = false

    /**
     * Always false, because isAvailable returns false for every index.
     */
    override fun getVisibility(index: Int, maskStatus: OcrSelection): Boolean {
        return isAvailable(index, maskStatus)
    }

    /**
     * This uses the same branch as getVisibilityCount, so keep the two in step.
     */
    override fun getItemWidth(activity: Activity, maskStatus: OcrSelection): Int {
        return if (hasVisibleMask(maskStatus)) resolveTabForBadge() else resolveFallbackTabIndex()
    }

    private fun resolveTabForBadge(): Int {
        return tabConfig.getHiddenIds()
                .firstOrNull { id -> tabConfig.getSelectedIds().contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    private fun resolveFallbackTabIndex(): Int {
        return tabConfig.getPinnedIds()
                .firstOrNull { id -> tabConfig.getSelectedIds().contains(id) }
                ?.let { tabSelector.toPosition(it) }
            ?: 0
    }

    private fun hasVisibleMask(maskStatus: OcrSelection): Boolean {
        // A null mainItem makes the == true check false, so such masks take the fallback branch.
        return !maskStatus.isSelected && maskStatus.mainItem?.isQrCode == true
    }
}
