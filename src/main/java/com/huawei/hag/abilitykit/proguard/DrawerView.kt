package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.Fragment

/**
 * The text translation activity's drawer: its title bar, the sheet it hosts and its footer.
 */
interface DrawerView {
    fun attachPresenter(presenter: DrawerPresenter)

    fun updateTitleBar()

    fun initDrawerContent()

    fun getCurrentFragment(): Fragment?

    fun setupFooter()

    fun performClose()
}
