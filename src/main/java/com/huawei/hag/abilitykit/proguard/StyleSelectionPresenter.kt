package com.huawei.hag.abilitykit.proguard

/**
 * The mosaic style selection page's presenter (its page and adapter import it as
 * IMosaicStyleSelectionPresenter): the page it shows, the styles it loads into it, the style
 * previewed (a cancel goes back to the one saved last), saved, or reset to the first.
 */
interface StyleSelectionPresenter {
    fun getSelectionView(): SubPage?

    fun loadStyles()

    fun saveSelectedIndex()

    fun resetSelection()

    fun refreshPreview(selectedStyleIndex: Int, isNeedReset: Boolean = false)
}
