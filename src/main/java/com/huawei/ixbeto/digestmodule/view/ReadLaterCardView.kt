/*
 * Drives the read-later screen of an activity: a grid of saved content cards, a batch-management
 * bar for selecting and deleting cards, header banners for sync and shortcut tips or low cloud
 * storage, and an empty-state page. The presenter calls into this view through the
 * IReadLaterCardView interface, and this view reports user actions back to the presenter. The
 * presenter also decides when to enter management or normal state. Card state is held by a
 * ReadLaterCardAdapter on the RecyclerView, and every selection query goes through that adapter.
 * Collaborators such as the sync settings, batch manager, toast and adapter come from Koin.
 */
package com.huawei.ixbeto.digestmodule.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterBatchManager
import com.huawei.hag.abilitykit.proguard.IReadLaterCardPresenter
import com.huawei.hag.abilitykit.proguard.IReadLaterCardView
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.ixbeto.digestmodule.R
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.util.DialogUtil
import com.huawei.ixbeto.digestmodule.util.SpaceItemDecoration
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.getContext
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.getRealScreenHeightByLazy
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.getRealScreenWidth
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.isBigTextFontMode
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.isDxdPhoneMainScreen
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.isLayoutDirectionRtl
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.isNoDigestPageBigFontMode
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil.setMaxFontText
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.business.ProductUtils.isEinkProduct
import com.huawei.scanner.basicmodule.util.device.ScreenUtil.isLandscape
import com.huawei.scanner.basicmodule.util.device.ScreenUtil.isPad
import com.huawei.scanner.basicmodule.util.device.ScreenUtil.isWaterfallScreen
import com.huawei.scanner.basicmodule.util.toast.HwToast
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Every view field is resolved lazily with findViewById on first use and then cached, so no member
 * that touches a view may run before the activity has set its content view. attachPresenter must
 * also run before updateView or any batch click, because the lateinit presenter is read there and
 * would throw if still unset.
 */
class ReadLaterCardView(val activity: Activity) : IReadLaterCardView, KoinComponent {

    private val recyclerView by lazy { activity.findViewById<RecyclerView>(R.id.readLaterList) }
    private val syncManager: SyncSettings by inject()
    private val batchManager: ReadLaterBatchManager by inject()
    /**
     * The toast is built by Koin with the application context passed as its construction
     * parameter.
     */
    private val hwToast: HwToast by inject { parametersOf(getContext()) }
    /**
     * getDimension returns pixels as a float, and toInt truncates the fraction; this gap is used
     * as the end margin between a banner's two buttons.
     */
    private val toastTextMargin = activity.resources.getDimension(R.dimen.read_later_toast_text_margin).toInt()
    /**
     * Bottom gap placed under the first button when big-font mode stacks the banner buttons
     * vertically.
     */
    private val toastBottomMargin = activity.resources.getDimension(com.huawei.base.R.dimen.ui_8_dp).toInt()
    /**
     * Read once at construction, so the half-width cap on banner buttons does not follow later
     * rotations or resizes of this instance.
     */
    private val screenWidth = getRealScreenWidth()
    /**
     * Passed to setMaxFontText for every banner and empty-page text view while big-text font mode
     * is on.
     */
    private val bigFontMaxScale = 14

    private lateinit var presenter: IReadLaterCardPresenter
    /**
     * Stays null until bindMenu runs; until then setMenuItemsVisible finds zero items and does
     * nothing.
     */
    private var menu: Menu? = null
    private var dialog: AlertDialog? = null
    /**
     * Created on the first showCloudSyncDialog call and then reused for the rest of this
     * instance's life.
     */
    private var cloudSyncDialog: AlertDialog? = null

    private val cloudSyncStorageLayout: LinearLayout by lazy {
        activity.findViewById(R.id.cloud_sync_storage_not_enough_layout)
    }
    private val cloudSyncStorageTitle: TextView by lazy {
        activity.findViewById(R.id.cloud_insufficient_storage_space_title)
    }
    private val cloudSyncStorageItems: TextView by lazy {
        activity.findViewById(R.id.cloud_sync_storage_not_enough_items_layout)
    }

    private val headToastLayout: LinearLayout by lazy { activity.findViewById(R.id.header_toast_layout) }
    private val headToastTitle: TextView by lazy { activity.findViewById(R.id.read_later_toast_head) }
    private val headToastContent: TextView by lazy { activity.findViewById(R.id.read_later_toast_content) }
    private val headToastButtonLayout: LinearLayout by lazy { activity.findViewById(R.id.cloud_sync_and_cut_view_layout) }
    private val headToastKnowButton: TextView by lazy { activity.findViewById(R.id.know_it) }
    private val headToastPositiveButton: TextView by lazy { activity.findViewById(R.id.add_now) }

    private val batchOperationLayout: View by lazy { activity.findViewById(R.id.batch_manage_operation_layout) }
    private val selectAllIcon: ImageView by lazy { activity.findViewById(R.id.icon_select_all) }
    private val selectAllLayout: RelativeLayout by lazy { activity.findViewById(R.id.btn_select_all) }
    private val selectAllText: TextView by lazy { activity.findViewById(R.id.text_select_all) }
    private val deleteIcon: ImageView by lazy { activity.findViewById(R.id.icon_delete) }
    private val deleteLayout: RelativeLayout by lazy { activity.findViewById(R.id.btn_delete) }
    private val deleteText: TextView by lazy { activity.findViewById(R.id.text_delete) }
    private val cancelIcon: ImageView by lazy { activity.findViewById(R.id.icon_back) }

    private val notEnoughButtonLayout: LinearLayout by lazy { activity.findViewById(R.id.cloud_not_enough_button_layout) }
    private val upgradeLaterButton: TextView by lazy { activity.findViewById(R.id.upgrade_cloud_later) }
    private val upgradeSyncButton: TextView by lazy { activity.findViewById(R.id.upgrade_cloud_sync) }

    private val recyclerViewContainer: LinearLayout by lazy { activity.findViewById(R.id.recycler_view_container) }

    private val noDigestPageLayout: LinearLayout by lazy { activity.findViewById(R.id.read_later_no_digest_page) }
    private val noDigestImage: ImageView by lazy { activity.findViewById(R.id.read_later_no_digest_image) }
    private val noDigestText: TextView by lazy { activity.findViewById(R.id.read_later_no_digest_page_text) }

    override fun attachPresenter(presenter: IReadLaterCardPresenter) {
        this.presenter = presenter
    }

    /**
     * Null creation times all map to the same empty key, so two null entries count as duplicates.
     * For example, times ["a", null, null] give the set {"a", ""} of size 2 against 3 items, so
     * the result is false. An empty list gives 0 == 0, so the result is true.
     */
    private fun hasUniqueCreatedTimes(data: List<ContentEntity>): Boolean {
        return (data.map { it.createdTime ?: "" }.toSet().size == data.size).also {
            Logger.info(TAG, "canSetStableIds $it")
        }
    }

    /**
     * Reports false whenever no ReadLaterCardAdapter is installed, for example before the first
     * updateView.
     */
    override fun isSelectMode(): Boolean {
        val adapter = recyclerView.adapter
        return if (adapter is ReadLaterCardAdapter) {
            adapter.isSelectMode()
        } else {
            false
        }
    }

    /**
     * The first matching branch wins. An e-ink product always gets 3 columns. A landscape pad gets
     * 6. Any other landscape device, the phone main screen checked by isDxdPhoneMainScreen, or a
     * portrait non-e-ink pad gets 4. Everything else, such as a portrait phone, gets 2.
     */
    private fun getColumnFromDevice(): Int {
        return when {
            ProductUtils.isEinkProduct() -> 3
            isLandscape() && isPad() && !ProductUtils.isEinkProduct() -> 6
            isLandscape() || isDxdPhoneMainScreen(getContext()) || (isPad() && !isEinkProduct()) -> 4
            else -> 2
        }
    }

    /**
     * A new adapter is built when the list has none or forceCreate is set; otherwise the current
     * adapter is refreshed in place. The stable-id flag is set before the adapter is attached,
     * because RecyclerView.Adapter.setHasStableIds throws once the adapter has registered
     * observers. The sync-support state is also pushed into each new adapter here.
     */
    override fun updateView(data: List<ContentEntity>, forceCreate: Boolean) {
        if (recyclerView?.adapter == null || forceCreate) {
            val adapter = get<ReadLaterCardAdapter> { parametersOf(activity, data, presenter, this) }
            adapter.setHasStableIds(this.hasUniqueCreatedTimes(data))
            adapter.updateSyncSupportState(syncManager.isCloudSyncSupported())
            recyclerView?.adapter = adapter
        } else {
            val canSetStableIds = this.hasUniqueCreatedTimes(data)
            val adapter = recyclerView?.adapter as? ReadLaterCardAdapter
            // An adapter with stable ids cannot take data whose creation times are no longer unique
            if (adapter != null && adapter.hasStableIds() && !canSetStableIds) {
                // This replacement never calls setHasStableIds, so it keeps the RecyclerView
                // default of no stable ids.
                val newAdapter = get<ReadLaterCardAdapter> { parametersOf(activity, data, presenter, this) }
                newAdapter.updateSyncSupportState(syncManager.isCloudSyncSupported())
                recyclerView?.adapter = newAdapter
            } else {
                // When the data becomes unique again on an adapter without stable ids, it still
                // keeps no stable ids until a forced rebuild happens.
                adapter?.setData(data)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Undoes showManagementState: it leaves select mode, greys out delete, restores and re-enables
     * the menu items, and hides the cancel icon and batch bar. Nothing changes when the installed
     * adapter is not a ReadLaterCardAdapter.
     */
    override fun showNormalState() {
        Logger.info(TAG, "show normal state")
        val adapter = recyclerView.adapter
        if (adapter is ReadLaterCardAdapter) {
            adapter.exitSelectMode()
            setDeleteIconGray()
            setMenuItemsVisible(true)
            cancelIcon.visibility = View.GONE
            batchOperationLayout.visibility = View.GONE

            activity.actionBar?.setTitle(R.string.read_later)
        } else {
            Logger.info(TAG, "adapter is null")
        }
    }

    /**
     * Enters select mode first, so that updateBottomIconViewState then sees the adapter's current
     * selection. The batch-bar click listeners are bound again on every entry, and each
     * setOnClickListener replaces the previous handler.
     */
    override fun showManagementState() {
        Logger.info(TAG, "show management state")
        val adapter = recyclerView.adapter
        if (adapter is ReadLaterCardAdapter) {
            adapter.enterSelectMode()
            updateBottomIconViewState()
            setMenuItemsVisible(false)
            cancelIcon.visibility = View.VISIBLE
            batchOperationLayout.visibility = View.VISIBLE

            activity.actionBar?.setTitle(R.string.batch_management)
            bindBatchClickListeners()
        } else {
            Logger.info(TAG, "adapter is null")
        }
    }

    /**
     * Uses the same header banner as showCreateShortcutTip and hides the cloud-storage banner, so
     * only one banner is shown at a time. In right-to-left layouts both buttons get LEFT gravity
     * and the positive button gets an end margin. Font capping runs before the button row is laid
     * out.
     */
    override fun showFavoriteSyncTip() {
        headToastLayout.visibility = View.VISIBLE
        cloudSyncStorageLayout.visibility = View.GONE
        headToastTitle.text = activity.resources.getString(R.string.turn_on_favorite_sync)

        headToastContent.text = activity.resources.getString(R.string.read_later_favourite_update_and_introduce)
        if (isLayoutDirectionRtl()) {
            headToastKnowButton.gravity = Gravity.LEFT
            headToastPositiveButton.gravity = Gravity.LEFT
            setLeftButtonMargin(headToastPositiveButton)
        }
        headToastKnowButton.text = activity.resources.getString(R.string.button_turn_on_later)
        headToastPositiveButton.text = activity.resources.getString(R.string.open_now)

        applyBigTextFont()
        adjustButtonRow(headToastButtonLayout, headToastKnowButton, headToastPositiveButton)
    }

    /**
     * Shows the paused-sync banner and hides the header banner. The upgrade button first reports
     * the "upgrate" event to the batch manager and then opens the sync manager's guide activity.
     */
    override fun showSyncCloudStorageNotEnoughView(itemCount: Int) {
        Logger.info(TAG, "showSyncCloudStorageNotEnoughView")
        cloudSyncStorageLayout.visibility = View.VISIBLE
        val text = activity.resources.getString(R.string.read_cloud_sync_pause_tips)
        cloudSyncStorageItems.text = text
        headToastLayout.visibility = View.GONE

        if (isLayoutDirectionRtl()) {
            upgradeLaterButton.gravity = Gravity.LEFT
            upgradeSyncButton.gravity = Gravity.LEFT
            setLeftButtonMargin(upgradeSyncButton)
        }
        // The title and both buttons are made visible again because showCloudSyncItemsFullView hides them.
        cloudSyncStorageTitle.visibility = View.VISIBLE
        upgradeLaterButton.visibility = View.VISIBLE
        upgradeSyncButton.visibility = View.VISIBLE

        applyBigTextFont()
        upgradeSyncButton.setOnClickListener {
            batchManager.reportEvent("upgrate")
            syncManager.goToHiCloudGuideActivity(activity)
        }
        adjustButtonRow(notEnoughButtonLayout, upgradeLaterButton, upgradeSyncButton)
    }

    /**
     * Hides both banners. By contrast, hideHeadToast and hideCloudSyncStorageLayout each hide only
     * one.
     */
    override fun dismissHeadToast() {
        Logger.info(TAG, "dismissHeadToast")
        headToastLayout.visibility = View.GONE
        cloudSyncStorageLayout.visibility = View.GONE
    }

    override fun hideCloudSyncStorageLayout() {
        cloudSyncStorageLayout.visibility = View.GONE
    }

    /**
     * Reuses the cloud-storage banner as a plain message: the title and both buttons are hidden
     * and only the full-storage text stays.
     */
    override fun showCloudSyncItemsFullView() {
        Logger.info(TAG, "showCloudSyncItemsFullView")
        upgradeLaterButton.visibility = View.GONE
        upgradeSyncButton.visibility = View.GONE
        headToastLayout.visibility = View.GONE
        cloudSyncStorageTitle.visibility = View.GONE
        cloudSyncStorageLayout.visibility = View.VISIBLE
        val text = activity.resources.getString(R.string.cloud_sync_items_full_text)
        cloudSyncStorageItems.text = text
        applyBigTextFont()
    }

    override fun hideHeadToast() {
        headToastLayout.visibility = View.GONE
    }

    /**
     * Dismisses only the `dialog` field. Nothing in this class assigns that field, so the call has
     * an effect only if it was set elsewhere; the cached cloud-sync dialog is not touched.
     */
    override fun dismissDialog() {
        Logger.info(TAG, "dismissDialog")
        dialog?.dismiss()
    }

    /**
     * A null listener still installs a click handler, and that handler does nothing.
     */
    override fun setUpgradeLaterListener(listener: (() -> Unit)?) {
        upgradeLaterButton.setOnClickListener {
            listener?.invoke()
        }
    }

    override fun getWelcomeTitle(): String {
        return activity.resources.getString(R.string.read_later_introduction_welcome_title) ?: ""
    }

    /**
     * Keeps the reference used by setMenuItemsVisible when switching between normal and management
     * state.
     */
    override fun bindMenu(menu: Menu?) {
        this.menu = menu
    }

    /**
     * The positive listener runs on the right-hand "now" button and the second listener on the
     * "later"/"known" button of the header banner.
     */
    override fun setHeadToastListeners(positionListener: (() -> Unit)?, nativeListener: (() -> Unit)?) {
        headToastPositiveButton.setOnClickListener {
            positionListener?.invoke()
        }
        headToastKnowButton.setOnClickListener {
            nativeListener?.invoke()
        }
    }

    /**
     * Picks the message text. selectAll wins even when only one item is chosen. A count above 1
     * formats a plural template with the count, so 3 items gives the plural form with 3 filled in.
     * Counts of 1 or less use the single-item text. The dialog also receives whether cloud sync is
     * currently opened and the count.
     */
    override fun showCancelDigestDialog(context: Context, dataListSize: Int, selectAll: Boolean, positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener) {
        val batchState = syncManager.getCloudSyncState()
        val message = when {
            selectAll -> context.getString(R.string.cancel_digest_all_save)
            dataListSize > 1 -> {
                val template = activity.resources.getQuantityString(R.plurals.cancel_digest_multiple_save, dataListSize)
                String.format(template, dataListSize)
            }

            else -> context.getString(R.string.cancel_digest_save)
        }
        DialogUtil.showCommonCheckboxDialog(context, message, positiveListener, negativeListener, batchState.isOpened(), dataListSize)
    }

    /**
     * The dialog is created only on the first call. Later calls show the same instance again, so
     * the listeners passed on later calls are never used.
     */
    override fun showCloudSyncDialog(context: Context, positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener) {
        Logger.info(TAG, "showCloudSyncDialog")
        if (cloudSyncDialog == null) {
            cloudSyncDialog = DialogUtil.showStartCloudSyncDialog(context, positiveListener, negativeListener)
        }
        cloudSyncDialog?.show()
    }

    /**
     * Places the empty page from the real screen height using integer arithmetic. For a height of
     * 2400 and an image of 300: big-font mode gives 2400/3 + 300 = 1100, and normal mode gives
     * 2400*2/5 - 150 = 810. The page's parent must give RelativeLayout params, and the image must
     * have a drawable, or the cast or the read of intrinsicHeight fails.
     */
    override fun showNoDigestPage() {
        Logger.info(TAG, "showNoDigestPage")
        val screenRealHeight = getRealScreenHeightByLazy()
        val imagesLayoutParamsNoDigestPage = (noDigestPageLayout.layoutParams as RelativeLayout.LayoutParams)
        if (isNoDigestPageBigFontMode()) {
            imagesLayoutParamsNoDigestPage.topMargin = screenRealHeight * 1 / 3 + noDigestImage.drawable.intrinsicHeight
            noDigestPageLayout.layoutParams = imagesLayoutParamsNoDigestPage
        } else {
            imagesLayoutParamsNoDigestPage.topMargin = screenRealHeight * 2 / 5 - noDigestImage.drawable.intrinsicHeight / 2
            noDigestPageLayout.layoutParams = imagesLayoutParamsNoDigestPage
        }

        applyBigTextFont()
        noDigestPageLayout.visibility = View.VISIBLE
    }

    override fun hideNoDigestPage() {
        Logger.info(TAG, "hideNoDigestPage")
        noDigestPageLayout.visibility = View.GONE
    }

    override fun showCreateShortcutTip() {
        headToastLayout.visibility = View.VISIBLE
        cloudSyncStorageLayout.visibility = View.GONE
        headToastTitle.text = activity.resources.getString(R.string.create_shortcut_tip_title)
        headToastContent.text = activity.resources.getString(R.string.create_shortcut_tip_content)
        if (isLayoutDirectionRtl()) {
            headToastKnowButton.gravity = Gravity.LEFT
            headToastPositiveButton.gravity = Gravity.LEFT
            setLeftButtonMargin(headToastPositiveButton)
        }
        headToastKnowButton.text = activity.resources.getString(R.string.tip_button_known)
        headToastPositiveButton.text = activity.resources.getString(R.string.create_now)

        applyBigTextFont()
        adjustButtonRow(headToastButtonLayout, headToastKnowButton, headToastPositiveButton)
    }

    /**
     * Returns early when no adapter exists yet. A new adapter gets the same state at creation in
     * updateView, so nothing is lost.
     */
    override fun refreshSyncSupportState() {
        val syncSupported = syncManager.isCloudSyncSupported()
        Logger.info(TAG, "refreshSyncSupportState $syncSupported")
        val adapter = recyclerView?.adapter ?: return
        Logger.info(TAG, "refreshSyncSupportState")
        (adapter as? ReadLaterCardAdapter)?.updateSyncSupportState(syncSupported)
    }

    /**
     * Inflates the e-ink variant of the menu on e-ink products. Menu group 0 is shown or hidden to
     * match the adapter's select mode, so a menu rebuilt during batch management stays hidden.
     */
    override fun inflateMenu(menu: Menu?) {
        if (ProductUtils.isEinkProduct()) {
            activity.menuInflater.inflate(R.menu.read_later_more_menu_eink, menu)
        } else {
            activity.menuInflater.inflate(R.menu.read_later_more_menu, menu)
        }

        if (isSelectMode()) {
            menu?.setGroupVisible(0, false)
        } else {
            menu?.setGroupVisible(0, true)
        }
    }

    /**
     * Delete becomes active only when the adapter reports hasMultipleSelected. The select-all chip
     * shows "unselect" when every card is selected, "select" when some card can still be selected,
     * and a disabled "select" when no card can be selected.
     */
    override fun updateBottomIconViewState() {
        Logger.info(TAG, "updateBottomIconViewState")
        val adapter = recyclerView.adapter
        if (adapter is ReadLaterCardAdapter) {
            if (adapter.hasMultipleSelected()) {
                setDeleteIconBlack()
            } else {
                setDeleteIconGray()
            }
            if (adapter.isAllCardSelected()) {
                setChipUnselectedState()
            } else if (adapter.hasSelectableCard()) {
                setChipSelectableState()
            } else {
                setChipDisabledState()
            }
        }
    }

    /**
     * Items are both hidden and disabled, so a hidden item cannot be triggered through its
     * shortcut either.
     */
    private fun setMenuItemsVisible(isVisible: Boolean) {
        // get menu size
        val size = menu?.size() ?: 0
        Logger.info(TAG, "setMenuVisibleState $isVisible $size")
        // set menu items visible
        for (i in 0 until size) {
            menu?.getItem(i)?.isVisible = isVisible
            menu?.getItem(i)?.isEnabled = isVisible
        }
    }

    /**
     * setMargins takes left, top, right, bottom, so this sets only the right margin to
     * toastTextMargin and clears the other three. The button's parent must be a LinearLayout for
     * the cast to hold.
     */
    fun setLeftButtonMargin(leftButton: TextView) {
        val layoutParams = leftButton.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 0, toastTextMargin, 0)
        leftButton.layoutParams = layoutParams
    }

    private fun isAllSelected(): Boolean {
        val adapter = recyclerView.adapter
        return if (adapter is ReadLaterCardAdapter) {
            adapter.isAllCardSelected()
        } else {
            false
        }
    }

    /**
     * Called with the negation of isAllSelected: a bar with every card selected calls
     * enterSelectAllMode, and any other state calls selectAll. Nothing happens and nothing is
     * reported when no card is selectable. Otherwise the new selected count goes to the batch
     * manager and the bar is refreshed.
     */
    private fun handleSelectAll(select: Boolean) {
        Logger.info(TAG, "handleSelectAll $select")
        val adapter = recyclerView?.adapter
        if (adapter is ReadLaterCardAdapter) {
            if (!adapter.hasSelectableCard()) return
            if (select) {
                adapter.selectAll()
            } else {
                adapter.enterSelectAllMode()
            }
            val selectCount = adapter.getSelectedCards().size
            batchManager.reportSelectCount(selectCount)
            updateBottomIconViewState()
        }
    }

    private fun setChipUnselectedState() {
        selectAllText.text = activity.getString(R.string.chip_unselect)
        selectAllText.setTextColor(activity.resources.getColor(R.color.emui_color_primary))
        selectAllIcon.setImageResource(R.drawable.ic_public_view_list)
        selectAllLayout.contentDescription = activity.getString(R.string.chip_unselect)
        selectAllLayout.isClickable = true
    }

    private fun setChipSelectableState() {
        selectAllText.text = activity.getString(R.string.chip_select)
        selectAllText.setTextColor(activity.resources.getColor(R.color.emui_color_primary))
        selectAllIcon.setImageResource(R.drawable.ic_public_view_list)
        selectAllLayout.contentDescription = activity.getString(R.string.chip_select)
        selectAllLayout.isClickable = true
    }

    /**
     * The clickable flag on deleteLayout is what lets the delete tap through; setDeleteIconGray
     * clears it.
     */
    override fun setDeleteIconBlack() {
        Logger.info(TAG, "setDeleteIconBlack " + deleteIcon.isClickable)
        deleteIcon.setImageResource(R.drawable.ic_public_delete)
        deleteLayout.isClickable = true
        deleteText.setTextColor(activity.resources.getColor(R.color.emui_color_primary))
    }

    fun setDeleteIconGray() {
        Logger.info(TAG, "setDeleteIconGray " + deleteIcon.isClickable)
        deleteIcon.setImageResource(R.drawable.ic_delete_public_unable)
        deleteLayout.isClickable = false
        deleteText.setTextColor(activity.resources.getColor(R.color.emui_color_tertiary))
    }

    private fun setChipDisabledState() {
        selectAllText.text = activity.getString(R.string.chip_select)
        selectAllText.setTextColor(activity.resources.getColor(R.color.emui_color_tertiary))
        selectAllIcon.setImageResource(R.drawable.ic_public_view_list_unable)
        selectAllLayout.contentDescription = activity.getString(R.string.chip_select)
        selectAllLayout.isClickable = false
    }

    /**
     * Builds the grid only once unless a refresh is forced. On a waterfall screen in portrait the
     * container's side margins are zeroed. The spacing decoration is added only when none exists,
     * so repeated refreshes do not stack extra gaps.
     */
    override fun setupLayoutManager(forceRefresh: Boolean) {
        if (recyclerView?.layoutManager == null || forceRefresh) {
            val column = getColumnFromDevice()
            Logger.info(TAG, "getColumnFromDevice: $column")
            if (isWaterfallScreen() && !isLandscape()) {
                val relativeLayoutParams = recyclerViewContainer.layoutParams as RelativeLayout.LayoutParams
                relativeLayoutParams.marginStart = 0
                relativeLayoutParams.marginEnd = 0
                recyclerViewContainer.layoutParams = relativeLayoutParams
            }
            recyclerView?.layoutManager = GridLayoutManager(activity, column)
            if (recyclerView?.itemDecorationCount == 0) {
                recyclerView?.addItemDecoration(SpaceItemDecoration(activity))
            }
        }
    }

    /**
     * Select-all toggles based on the current selection, and delete goes through
     * GestureTapListener's single tap. Cancel reports the event and lets the presenter switch back
     * to normal state, instead of calling showNormalState here directly.
     */
    private fun bindBatchClickListeners() {
        selectAllLayout.setOnClickListener { handleSelectAll(!isAllSelected()) }
        deleteLayout.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                notifySelectionChanged()
            }
        })
        cancelIcon.setOnClickListener {
            batchManager.reportCancel()
            presenter.showNormalState()
        }
    }

    /**
     * Despite its name, this asks the presenter to delete the selected cards. It passes whether
     * cloud sync is opened, the selected cards, the fixed "3" argument and whether all cards are
     * selected.
     */
    private fun notifySelectionChanged() {
        val adapter = recyclerView.adapter
        if (adapter is ReadLaterCardAdapter) {
            presenter.deleteDigest(
                syncManager.getCloudSyncState().isOpened(),
                adapter.getSelectedCards(),
                "3",
                adapter.isAllCardSelected()
            )
        }
    }

    /**
     * Acts only in big-text font mode and caps every banner and empty-page text view. Nothing
     * undoes the cap when the mode is off.
     */
    fun applyBigTextFont() {
        if (isBigTextFontMode()) {
            setMaxFontText(headToastTitle, bigFontMaxScale)
            setMaxFontText(headToastContent, bigFontMaxScale)
            setMaxFontText(headToastKnowButton, bigFontMaxScale)
            setMaxFontText(headToastPositiveButton, bigFontMaxScale)
            setMaxFontText(cloudSyncStorageItems, bigFontMaxScale)
            setMaxFontText(cloudSyncStorageTitle, bigFontMaxScale)
            setMaxFontText(upgradeLaterButton, bigFontMaxScale)
            setMaxFontText(upgradeSyncButton, bigFontMaxScale)
            setMaxFontText(noDigestText, bigFontMaxScale)
        }
    }

    /**
     * Big-font mode stacks the buttons vertically with a bottom gap under the negative button.
     * Otherwise the buttons sit side by side, each capped at half the screen width (1080 px gives
     * 540 each), with an end gap after the negative button. Only the negative button's layout
     * params are changed here.
     */
    fun adjustButtonRow(buttonLayout: LinearLayout, negativeButton: TextView, positiveButton: TextView) {
        val layoutParams = negativeButton.layoutParams as LinearLayout.LayoutParams
        if (isBigTextFontMode()) {
            Logger.info(TAG, "tipView vertical layout")
            buttonLayout.orientation = LinearLayout.VERTICAL

            layoutParams.setMargins(0, 0, 0, toastBottomMargin)
        } else {
            buttonLayout.orientation = LinearLayout.HORIZONTAL

            negativeButton.maxWidth = screenWidth / 2
            positiveButton.maxWidth = screenWidth / 2

            layoutParams.setMargins(0, 0, toastTextMargin, 0)
        }
        negativeButton.layoutParams = layoutParams
    }

    companion object {
        private const val TAG = "ReadLaterCardView"
    }
}
