/*
 * Collects footer action view holders for a segment card. Each add method gets one action type
 * from Koin, passing the activity as a parameter. It wraps the caller's optional click listener
 * and appends the holder to one shared list. footerActionList lists holders in the order the add
 * methods were called. Calling a method twice appends a second entry.
 */
package com.huawei.base.ui.widget.segmentcardview

import android.app.Activity
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import app.segment.chip.action.TranslationAction
import app.segment.chip.action.ShareAction
import app.segment.chip.action.SelectAllAction
import app.segment.chip.action.CopyTextAction
import app.segment.chip.action.SearchAction
import com.huawei.hag.abilitykit.proguard.FooterActionConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class FooterActionConfigImpl(private val activity: Activity) : FooterActionConfig, KoinComponent {
    private val actionViewHolders = mutableListOf<BaseCustomActionViewHolder>()

    override fun addSearchAction(onActionClickListener: (() -> Unit)?) {
        // The activity goes in as a Koin parameter, so the action's definition must accept it.
        // Koin throws at runtime if no SearchAction definition is registered.
        get<SearchAction> { parametersOf(activity) }.let {
            // The wrapper invokes the listener only when it is non-null, so a null listener gives
            // an action whose click does nothing.
            it.setClickAction { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    override fun addCopyAction(onActionClickListener: (() -> Unit)?) {
        get<CopyTextAction> { parametersOf(activity) }.let {
            it.setClickAction { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }


    override fun addShareAction(onActionClickListener: (() -> Unit)?) {
        get<ShareAction> { parametersOf(activity) }.let {
            it.setClickAction { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    override fun addTranslationAction(onActionClickListener: (() -> Unit)?) {
        get<TranslationAction> { parametersOf(activity) }.let {
            it.setClickAction { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    override fun addSelectAllAction(onActionClickListener: (() -> Unit)?) {
        get<SelectAllAction> { parametersOf(activity) }.let {
            it.setClickAction { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    /**
     * Returns the backing list itself rather than a copy, so callers that modify it change the
     * holders this instance keeps.
     */
    override val footerActionList: MutableList<BaseCustomActionViewHolder>?
        get() = actionViewHolders
}
