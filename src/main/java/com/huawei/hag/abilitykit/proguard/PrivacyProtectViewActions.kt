package com.huawei.hag.abilitykit.proguard

/**
 * The privacy protect screen's view actions that its activity drives.
 */
interface PrivacyProtectViewActions {
    fun setupViews()

    fun updateHideButtonVisibility()

    fun setActionBarTopMargin(topMargin: Int)

    fun setBottomMargin(bottomMargin: Int)

    fun setPresenter(presenter: PrivacyProtectPresenterContract?)
}
