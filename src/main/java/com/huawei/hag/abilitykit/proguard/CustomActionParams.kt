package com.huawei.hag.abilitykit.proguard

import app.actions.ActionSource

/**
 * The footer actions' source (CustomActionParamsImpl): the footer view shows its visible items and
 * is bound to hear its add and remove notifications; the text translation presenter refreshes it.
 */
interface CustomActionParams : ActionSource {
    fun refresh()

    fun bind(view: CustomActionView)
}
