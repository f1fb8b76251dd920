package com.huawei.hag.abilitykit.proguard

import app.actions.ActionItem
import app.actions.ActionListener
import app.actions.ActionSourceImpl

/**
 * The footer actions of a sheet, as ActionSourceImpl keeps them. Refresh tells the bound footer
 * view that every visible action is there, which enables them.
 */
class CustomActionParamsImpl private constructor(private val source: ActionSourceImpl) :
    CustomActionParams, app.actions.ActionSource by source {

    constructor(list: List<ActionItem>) : this(ActionSourceImpl(list))

    override fun bind(view: CustomActionView) {
        source.listener = view as? ActionListener
    }

    override fun refresh() {
        visibleItems.forEach { notifyAdded(it.javaClass) }
    }
}
