package com.huawei.hag.abilitykit.proguard

import app.segment.chip.callback.ActionListProvider

/**
 * The footer of the segment card: each add method puts one action button there, with the listener
 * that its click runs.
 */
interface FooterActionConfig : ActionListProvider {
    fun addSearchAction(onActionClickListener: (() -> Unit)?)

    fun addCopyAction(onActionClickListener: (() -> Unit)?)

    fun addShareAction(onActionClickListener: (() -> Unit)?)

    fun addTranslationAction(onActionClickListener: (() -> Unit)?)

    fun addSelectAllAction(onActionClickListener: (() -> Unit)?)
}
