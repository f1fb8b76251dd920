package com.huawei.hag.abilitykit.proguard

/**
 * The mosaic style selection page as the privacy protect presenter builds it: it is given its
 * presenter.
 */
interface StyleSelectionFragment : SubPage {
    fun setPresenter(presenter: StyleSelectionPresenter)
}
