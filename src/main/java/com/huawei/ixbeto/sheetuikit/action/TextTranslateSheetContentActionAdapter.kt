/*
 * Adapts a fixed set of translation items plus the common items for a translate sheet. Building
 * the list creates the caption item, and that creation is when its scroll offset is computed from
 * the current max height. Each read of item tags every entry with tab index 1. Close functions and
 * lifecycle calls reach only items that are closeable or implement LifecycleItem.
 */
package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.ActionItemHolder
import com.huawei.hag.abilitykit.proguard.ActionPickStrategy
import com.huawei.hag.abilitykit.proguard.LifecycleItem
import com.huawei.hag.abilitykit.proguard.TabIndexAwareItem
import com.huawei.hag.abilitykit.proguard.TabIndexSettable
import com.huawei.hag.abilitykit.proguard.TextTranslateActionPickStrategy
import com.huawei.ixbeto.sheetuikit.action.item.AiCaptionActionItem
import com.huawei.ixbeto.sheetuikit.action.item.ScrollTranslateActionItem
import com.huawei.ixbeto.sheetuikit.action.item.TranslateActionItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextTranslateSheetContentActionAdapter(activity: Activity, tabIndex: Int?) :
    HolderListSheetContentActionAdapter(activity, tabIndex), KoinComponent {

    private val translateFooterItem: TranslateActionItem by lazy { TranslateActionItem(activity) }
    private val scrollTranslateActionItem: ScrollTranslateActionItem by lazy {
        ScrollTranslateActionItem(activity)
    }
    private val aiCaptionActionItem: AiCaptionActionItem by lazy {
        // The offset is computed once, when the item is created, so later changes to the max
        // height do not reach it.
        AiCaptionActionItem(activity, computeScrollOffset())
    }
    /**
     * Reading this list builds all three items in this order, before the common items are
     * appended.
     */
    private val holderList: MutableList<ActionItemHolder> by lazy {
        mutableListOf(
            translateFooterItem,
            scrollTranslateActionItem,
            aiCaptionActionItem
        ).apply {
            this.addAll(getCommonHolderList())
        }
    }

    // 55% of the base height, or 0 when no height is set
    private fun computeScrollOffset(): Float {
        // For example, a max height of 1000 gives an offset of 550f.
        return getMaxHeight()?.let {
            0.55f * it
        } ?: 0f
    }

    override fun getActionPickStrategy(): ActionPickStrategy {
        val actionPickStrategy: TextTranslateActionPickStrategy by inject()
        return actionPickStrategy
    }

    override fun getAdapterName(): String {
        return "TextTranslateSheetContentActionAdapter"
    }

    override val item: List<ActionItemHolder>
        get() = this.holderList.apply {
            this.forEach {
                (it as? TabIndexSettable)?.setTabIndex(1)
                (it as? TabIndexAwareItem)?.setTabIndex(1)
            }
        }

    override val displayMode: Int?
        get() = 1


    override fun setCloseFunction(closeFunction: (String) -> Unit) {
        holderList.forEach {
            // Items that are not closeable never get the close function.
            if (it.isCloseable()) {
                it.setCloseFunction(closeFunction)
            }
        }
    }

    override fun onPause() {
        holderList.forEach {
            (it as? LifecycleItem)?.onPause()
        }
    }

    override fun onResume() {
        holderList.forEach {
            (it as? LifecycleItem)?.onResume()
        }
    }

    override fun getActionCallbackByTag(tag: String): (() -> Unit)? {
        holderList.forEach {
            // The first item with a matching tag wins, and its callback() result is returned; null
            // is returned when no tag matches.
            if (it.getTag() == tag) return it.callback()
        }
        return null
    }

}
