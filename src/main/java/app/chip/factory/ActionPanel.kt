/*
 * Provides an ActionListProvider backed by a footer action list that starts empty.
 */
package app.chip.factory

import android.app.Activity
import app.segment.chip.callback.ActionListProvider
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import org.koin.core.component.KoinComponent

class ActionPanel(private val activity: Activity) : ActionListProvider, KoinComponent {
    private val footerActions = ArrayList<BaseCustomActionViewHolder>()

    /**
     * Returns the same mutable list on every read, so additions made by callers persist here.
     */
    override val footerActionList: MutableList<BaseCustomActionViewHolder>? get() = footerActions
}
