package com.huawei.hag.abilitykit.proguard

/**
 * The mosaic style selection page's presenter: the page it shows, refreshed to the selected style.
 */
interface StyleSelectionPresenter {
    fun getSelectionView(): SubPage?

    fun refreshSelection()
}
