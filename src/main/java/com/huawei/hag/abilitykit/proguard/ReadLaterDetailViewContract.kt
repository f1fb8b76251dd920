package com.huawei.hag.abilitykit.proguard

import android.view.Menu

/**
 * The detail screen of a saved digest (ReadLaterDetailView): the page in a web view, the error
 * pages, the save menu item and the remove dialog.
 */
interface ReadLaterDetailViewContract {
    fun setPresenter(presenter: ReadLaterDetailContract)

    fun initView()

    fun setCollect(isCollect: Boolean)

    fun showNetworkErrorPage()

    fun showWebViewPage(url: String?)

    fun showDialog(content: String, isShareClick: Boolean)

    fun showNoResultPage()

    suspend fun createMenuItem(menu: Menu)
}
