package com.huawei.hag.abilitykit.proguard

/**
 * The mosaic style selection page as the privacy protect presenter builds it: it is given its
 * presenter, which shows the style icons in it.
 */
interface StyleSelectionFragment : SubPage, MosaicStyleSelectionView {
    fun setPresenter(presenter: StyleSelectionPresenter)
}
