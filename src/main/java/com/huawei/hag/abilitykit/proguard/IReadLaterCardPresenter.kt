package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import kotlinx.coroutines.Job

/**
 * The presenter of the Read later list screen (ReadLaterCardPresenter): loads the saved digests
 * into its IReadLaterCardView, opens and deletes them, and switches the batch-management state.
 */
interface IReadLaterCardPresenter {
    fun attachView(view: IReadLaterCardView)

    fun bindData(useCache: Boolean, isForceReplace: Boolean): Job

    fun createShortcut()

    fun deleteDigest(deleteCloud: Boolean, dataList: List<ContentEntity>, operation: String, selectAll: Boolean)

    fun isNeedRefresh(): Boolean

    fun jumpReadLaterDetailView(context: Context, contentEntity: ContentEntity)

    fun refreshDataState()

    fun reloadData()

    fun setEntrance(entrance: Int)

    fun showCloudSyncStorageNotEnoughView(storageState: Int)

    fun showManagement()

    fun showNormalState()

    fun showTipsViews()

    fun isCardShown(): Boolean
}
