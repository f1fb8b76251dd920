package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The presenter of a saved digest's detail screen (ReadLaterDetailPresenter): reads the digest
 * from the start intent (the list, the digest card or a hand-off), shows it in its
 * ReadLaterDetailViewContract, and saves or removes it.
 */
interface ReadLaterDetailContract {
    fun isFromHandoff(): Boolean

    fun initData()

    fun processData()

    fun setView(view: ReadLaterDetailViewContract)

    fun switchCollect()

    suspend fun isCurrentCollect(): Boolean

    fun confirmDelete(syncOpen: Boolean)

    fun cancelDelete(syncOpen: Boolean)

    fun deleteLocalData()

    fun openLinkInApp(context: Context, targetUrl: String)

    fun onDestroy()
}
