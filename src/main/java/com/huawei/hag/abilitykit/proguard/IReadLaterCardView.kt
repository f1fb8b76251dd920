package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.DialogInterface
import android.view.Menu
import com.huawei.ixbeto.digestmodule.model.ContentEntity

/**
 * The Read later list screen (ReadLaterCardView) as its presenter drives it: the cards, the
 * normal and batch-management states, the head tips, the empty page and the dialogs.
 */
interface IReadLaterCardView {
    fun attachPresenter(presenter: IReadLaterCardPresenter)

    fun isSelectMode(): Boolean

    fun updateView(data: List<ContentEntity>, forceCreate: Boolean)

    fun showNormalState()

    fun showManagementState()

    fun showFavoriteSyncTip()

    fun showSyncCloudStorageNotEnoughView(itemCount: Int)

    fun dismissHeadToast()

    fun hideCloudSyncStorageLayout()

    fun showCloudSyncItemsFullView()

    fun hideHeadToast()

    fun dismissDialog()

    fun setUpgradeLaterListener(listener: (() -> Unit)?)

    fun getWelcomeTitle(): String

    fun bindMenu(menu: Menu?)

    fun setHeadToastListeners(positionListener: (() -> Unit)?, nativeListener: (() -> Unit)?)

    fun showCancelDigestDialog(
        context: Context,
        dataListSize: Int,
        selectAll: Boolean,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    )

    fun showCloudSyncDialog(
        context: Context,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    )

    fun showNoDigestPage()

    fun hideNoDigestPage()

    fun showCreateShortcutTip()

    fun refreshSyncSupportState()

    fun inflateMenu(menu: Menu?)

    fun updateBottomIconViewState()

    fun setDeleteIconBlack()

    fun setupLayoutManager(forceRefresh: Boolean)
}
