/*
 * Adapts a list of sheet action items for text detection and passes sheet events on to them. The
 * list is built lazily on first use, with the translate footer first and then the common items.
 * The list then changes as items are added or replaced by tag, and when the privacy item is
 * appended. Pause, resume and visibility changes are forwarded only to items of the matching type,
 * so hot-news items are shown or hidden as they enter or leave the list.
 */
package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import app.ixbeto.sheet.contract.LifecycleAware
import app.ixbeto.sheet.contract.SheetItemsLoader
import app.ixbeto.sheet.contract.VisibilityListener
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.HotNewsCapable
import com.huawei.hag.abilitykit.proguard.MaxHeightAdjustable
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextDetectActionPickStrategy
import com.huawei.ixbeto.sheetuikit.action.item.PrivacyProtectActionItem
import com.huawei.ixbeto.sheetuikit.action.item.TranslateActionItem
import com.huawei.ixbeto.textdetectmodule.action.HotNewsActionItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextDetectSheetContentActionAdapter(activity: Activity, tabIndex: Int?, ) :
    HolderListSheetContentActionAdapter(activity, tabIndex), MaxHeightAdjustable, HotNewsCapable,
    VisibilityListener, KoinComponent {

    private val translateFooterItem: TranslateActionItem by lazy { TranslateActionItem(activity) }
    private val privacyProtectActionItem : PrivacyProtectActionItem by lazy { PrivacyProtectActionItem(activity) }

    override fun setMaxHeight(width: Double) {
        // Reading holderList here builds it first if needed, so the privacy item is appended after
        // the footer and the common items.
        holderList.add(privacyProtectActionItem.apply {
            setMaxWidth(width)
        })
    }

    private val holderList: MutableList<ActionItem> by lazy {
        mutableListOf<ActionItem>(translateFooterItem).apply {
            addAll(getCommonHolderList())
        }
    }

    override val item: List<ActionItem>
        get() = holderList.apply {
            forEach {
                it.setPosition(2)
            }
        }

    override val displayMode: Int?
        get() = 2


    /**
     * Only items already in the list get the close function; items added later through
     * addActionItem do not.
     */
    override fun setOnClickCloseMethod(closeFunction: (String) -> Unit) {
        holderList.forEach {
            it.setCloseFunction(closeFunction)
        }
    }

    override fun getActionPickStrategy(): SheetItemsLoader {
        // The inject delegate resolves the strategy from Koin when it is read on the next line,
        // and it does so on every call.
        val actionPickStrategy: TextDetectActionPickStrategy by inject()
        return actionPickStrategy
    }

    override fun getAdapterName(): String {
        return "TextDetectSheetContentActionAdapter"
    }

    override fun onPause() {
        holderList.forEach {
            (it as? LifecycleAware)?.onPause()
        }
    }

    override fun onResume() {
        holderList.forEach {
            (it as? LifecycleAware)?.onResume()
        }
    }

    override fun onVisibleChanged(visible: Boolean) {
        Logger.i(TAG, "onVisibleChanged $visible")
        holderList.forEach {
            if (it is HotNewsActionItem) {
                (it as HotNewsActionItem).onVisibleChanged(visible)
            }
        }
    }

    override fun addActionItem(actionItemHolder: ActionItem) {
        // Matches are collected first and removed afterwards, because removing from holderList
        // while forEach walks it would fail.
        val preHotNewsActionItem : MutableList<ActionItem> = ArrayList()
        holderList.forEach {
            if (actionItemHolder.getTag() == it.getTag()) {
                preHotNewsActionItem.add(it)
            }
        }
        // For example, with [A(tag x), B(tag y)], adding C(tag x) hides A if it is a hot-news item
        // and leaves [B, C], with the new item always last.
        if (preHotNewsActionItem.isNotEmpty()) {
            preHotNewsActionItem.forEach {
                if (it is HotNewsActionItem) {
                    (it as HotNewsActionItem).onVisibleChanged(false)
                }
                holderList.remove(it)
            }
        }
        if (actionItemHolder is HotNewsActionItem) {
            actionItemHolder.onVisibleChanged(true)
        }
        holderList.add(actionItemHolder)
    }

    override fun removeActionItem(tag: String) {
        // The predicate also hides matching hot-news items as a side effect, and every item with
        // the tag is removed, not just the first.
        holderList.removeIf { hideAndMatchTag(tag, it) }
    }

    override fun getButtonAction(tag: String): (() -> Unit)? {
        holderList.forEach {
            if (it.getTag() == tag) {
                // Only the first item with this tag counts, and null is returned when none
                // matches.
                return it.getExtraAction()
            }
        }
        return null
    }

    private companion object {
        const val TAG = "TextDetectSheetContentActionAdapter"

        private fun hideAndMatchTag(tag: String, it: ActionItem): Boolean {
            if (it.getTag() == tag && it is HotNewsActionItem) {
                (it as HotNewsActionItem).onVisibleChanged(false)
            }
            return it.getTag() == tag
        }
    }
}
