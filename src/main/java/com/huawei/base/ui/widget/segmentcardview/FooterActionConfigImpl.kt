package com.huawei.base.ui.widget.segmentcardview

import android.app.Activity
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.ActivityCardBinder
import com.huawei.hag.abilitykit.proguard.ActivityCardController
import com.huawei.hag.abilitykit.proguard.ActivityCardHolder
import com.huawei.hag.abilitykit.proguard.ActivityChipRenderer
import com.huawei.hag.abilitykit.proguard.ActivityTabRenderer
import com.huawei.hag.abilitykit.proguard.FooterActionConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Each add method resolves its holder from Koin with this activity as the parameter.
 */
class FooterActionConfigImpl(private val activity: Activity) : FooterActionConfig, KoinComponent {
    /**
     * Holders are kept in the order their add methods were called, and calling one twice adds two
     * entries.
     */
    private val actionViewHolders = mutableListOf<BaseCustomActionViewHolder>()

    override fun addSearchAction(onActionClickListener: (() -> Unit)?) {
        get<ActivityTabRenderer> { parametersOf(activity) }.let {
            // The wrapper lets a null listener be passed: the holder still gets a handler, and
            // clicks then do nothing.
            it.setOnActionClickListener { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    override fun addCopyAction(onActionClickListener: (() -> Unit)?) {
        get<ActivityChipRenderer> { parametersOf(activity) }.let {
            it.setOnActionClickListener { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }


    override fun addShareAction(onActionClickListener: (() -> Unit)?) {
        get<ActivityCardController> { parametersOf(activity) }.let {
            it.setOnActionClickListener { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    override fun addTranslationAction(onActionClickListener: (() -> Unit)?) {
        get<ActivityCardBinder> { parametersOf(activity) }.let {
            it.setOnActionClickListener { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    override fun addSelectAllAction(onActionClickListener: (() -> Unit)?) {
        get<ActivityCardHolder> { parametersOf(activity) }.let {
            it.setOnActionClickListener { onActionClickListener?.invoke() }
            actionViewHolders.add(it)
        }
    }

    /**
     * Returns the backing list itself, not a copy, so actions added later also show up in a list
     * already handed out.
     */
    override fun getFooterActionList(): List<BaseCustomActionViewHolder?>? {
        return actionViewHolders
    }
}
