package com.huawei.hag.abilitykit.proguard

/**
 * What the page of native cards tells its presenter.
 */
interface NativeCardPresenter {
    fun onCreateView()

    fun onAddNormalCard()

    fun onShowMoreClick()

    fun getContentHeight(): Int
}
