/*
 * Connects the read-later card screen to its data. It loads saved digests through the sync cursor
 * provider's DAO, may put a synthetic instruction entry at the top, and sends the list to an
 * attached IReadLaterCardView. attachView must run before any call that touches the view, because
 * the view field is lateinit. mDataList is the cache that bindData reuses when useCache is true.
 * Deleting edits that cache first on the main thread, then removes database rows and local files
 * on the IO dispatcher. Select mode lives as a boolean extra on the hosting Activity's intent, and
 * tips, dialogs and shortcuts are driven by preference keys, with each user action reported.
 */
package com.huawei.ixbeto.digestmodule.presenter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.IReadLaterCardPresenter
import com.huawei.hag.abilitykit.proguard.IReadLaterCardView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterItemConverter
import com.huawei.hag.abilitykit.proguard.ReadLaterRefreshHelper
import com.huawei.hag.abilitykit.proguard.ReadLaterReporter
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hag.abilitykit.proguard.ThirdPartyAppLauncher
import com.huawei.hag.abilitykit.proguard.ToastChecker
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem
import com.huawei.ixbeto.digestmodule.util.HandleDigestHelper
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity
import com.huawei.ixbeto.digestmodule.view.detail.ReadLaterDetailActivity
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.ShortcutUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ReadLaterCardPresenter(val context: Context) : IReadLaterCardPresenter, KoinComponent {
    /**
     * All launched work starts on the main dispatcher, so view calls inside the coroutines run on
     * the UI thread unless a block switches with withContext.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Koin's get() resolves this dependency when the presenter is constructed, while the inject()
     * fields below resolve lazily on first access.
     */
    private val thirdPartyChecker: ThirdPartyAppLauncher = get()
    private val digestHelper: HandleDigestHelper by inject()
    private val reporter: ReadLaterReporter by inject()
    private val cloudSyncState: ToastChecker by inject()
    private val cloudSyncNavigator: SyncSettings by inject()
    private val digestRepository: SyncCursorProvider = get()
    private lateinit var readLaterCardView: IReadLaterCardView
    /**
     * Stays 0 until setEntrance is called, and is passed to every delete, jump and detail report.
     */
    private var entrance = 0
    /**
     * Set during a confirmed delete when any deleted entity has a null or empty sourceType;
     * cleared only by refreshDataState.
     */
    private var needRefresh = false
    private var tipsShown = false
    /**
     * The list last shown, including the instruction entry when present; deletion filters it
     * before the database work finishes.
     */
    private var mDataList: List<ContentEntity> = ArrayList()

    /**
     * Stores the current time on every call, but the show counter stops at 2: stored 0 becomes 1,
     * 1 becomes 2, and 2 stays 2.
     */
    fun recordCloudSyncPrompt() {
        PreferenceUtil.writeLong("read_later_open_cloud_sync_time", System.currentTimeMillis())
        val showTimes = PreferenceUtil.readInt("read_later_open_cloud_sync_show_times", 0)
        if (showTimes < 2) {
            PreferenceUtil.writeInt("read_later_open_cloud_sync_show_times", showTimes + 1)
        }
    }

    /**
     * Dismissing the cloud sync dialog records the prompt, so its timestamp and counter advance;
     * accepting it only navigates and reports.
     */
    private fun cloudSyncNegativeListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            Logger.info("ReadLaterCardPresenter", "cloud sync negative click")
            recordCloudSyncPrompt()
            reporter.reportCloudSyncDialog("no")
        }
    }

    private fun cloudSyncPositiveListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            Logger.info("ReadLaterCardPresenter", "cloud sync positive click")
            cloudSyncNavigator.goToHiCloudGuideActivity(context)
            reporter.reportCloudSyncDialog("yes")
        }
    }

    private fun createDeleteNegativeListener(
        deleteCloud: Boolean,
        dataList: List<ContentEntity>,
        position: String,
        selectAll: Boolean
    ): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            Logger.info("ReadLaterCardPresenter", "negative click")
            reporter.reportDeleteDialog("cancel", deleteCloud, position, dataList.size, selectAll, entrance)
        }
    }

    /**
     * The returned listener captures the arguments, so the list deleted is the one passed to
     * deleteDigest when the dialog opened, not the current cache.
     */
    private fun createDeletePositiveListener(
        deleteCloud: Boolean,
        dataList: List<ContentEntity>,
        position: String,
        selectAll: Boolean
    ): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            Logger.info("ReadLaterCardPresenter", "positive click")
            coroutineScope.launch {
                // Keys come from the full selection, instruction entry included, so the synthetic
                // entry is also dropped from the cached list.
                val selectionMap = buildSelectionMap(dataList.map { it.uniqueId })
                val filteredList = removeInstructionItem(dataList)
                // A lookup that misses gives null, and null != true keeps the item. Only ids found
                // in the selection are removed.
                mDataList = mDataList.filter { selectionMap[it.uniqueId] != true }.toMutableList()
                setSelectState(false)
                // Redraws from the already filtered cache without reloading, so the rows disappear
                // before the slower IO deletion below.
                bindData(true, false)
                Logger.info("ReadLaterCardPresenter", "delete start")
                withContext(Dispatchers.IO) {
                    filteredList.forEach { entity ->
                        reporter.reportDeleteItem(
                            entity.source ?: "",
                            entity.category ?: "1",
                            position,
                            deleteCloud,
                            if (entity.sourceType.equals("third")) "1" else "2",
                            entrance
                        )
                        // Only this null-or-empty sourceType check marks the card for refresh;
                        // "third" or any other non-empty value leaves needRefresh unchanged.
                        if (entity.sourceType == null || entity.sourceType == "") {
                            needRefresh = true
                        }
                    }
                    // Database rows are deleted before local files. Both use filteredList, so the
                    // synthetic entry never reaches the DAO.
                    digestRepository.getDao().deleteFromDatabase(filteredList)
                    Logger.info("ReadLaterCardPresenter", "delete digest database finish")
                    digestRepository.getDao().deleteLocalFiles(filteredList)
                    Logger.info("ReadLaterCardPresenter", "delete digest local file finish")
                    reporter.reportDeleteDialog(
                        "confirm", deleteCloud, position, filteredList.size, selectAll, entrance
                    )
                }
                Logger.info("ReadLaterCardPresenter", "delete finish")
                // Runs back on the main dispatcher, after the IO block has finished.
                ReadLaterRefreshHelper.notifyDataChanged(context)
            }
        }
    }

    /**
     * Only index 0 is checked, by title against the view's welcome title. For example,
     * [instruction, a, b] becomes [a, b], and the preference is cleared so the entry is not built
     * again; [a, instruction] is returned unchanged.
     */
    private fun removeInstructionItem(list: List<ContentEntity>): List<ContentEntity> {
        if (list.isNotEmpty() && list[0].title == readLaterCardView.getWelcomeTitle()) {
            Logger.info("ReadLaterCardPresenter", "delete instruction")
            PreferenceUtil.writeBoolean("read_later_show_instruction", false)
            return list.filterIndexed { index, _ -> index != 0 }
        }
        return list
    }

    /**
     * Duplicate ids collapse into one key. Every stored value is true, so the map acts as a set
     * for the filter in the delete listener.
     */
    private fun buildSelectionMap(list: List<String>): Map<String, Boolean> {
        val linkedHashMap = LinkedHashMap<String, Boolean>()
        for (str in list) {
            linkedHashMap[str] = true
        }
        return linkedHashMap
    }

    private fun loadDigestList(): List<ContentEntity> {
        // Resolves the provider again through Koin rather than using the digestRepository field.
        return get<SyncCursorProvider>().getDao().queryAll()
    }

    /**
     * The query runs on the IO dispatcher, and the list is built on the caller's dispatcher. The
     * instruction entry needs both the preference, which defaults to true, and an e-ink product.
     */
    private suspend fun getShowingDataList(): List<ContentEntity> {
        val dataList = withContext(Dispatchers.IO) {
            loadDigestList()
        }
        val showingList = ArrayList<ContentEntity>()
        if (PreferenceUtil.readBoolean("read_later_show_instruction", true) && ProductUtils.isEinkProduct()) {
            val instruction = ContentEntity()
            instruction.uniqueId = "Instruction_ID"
            instruction.title = readLaterCardView.getWelcomeTitle()
            // Creation time of 3000-01-01 in milliseconds
            instruction.createdTime = "32503651200000"
            showingList.add(instruction)
        }
        showingList.addAll(dataList)
        return showingList
    }

    /**
     * Same capped-counter scheme as recordCloudSyncPrompt, under the update-later keys.
     */
    fun recordUpdateLaterPrompt() {
        PreferenceUtil.writeLong("read_later_update_later_time", System.currentTimeMillis())
        val showTimes = PreferenceUtil.readInt("read_later_update_later_show_times", 0)
        if (showTimes < 2) {
            PreferenceUtil.writeInt("read_later_update_later_show_times", showTimes + 1)
        }
    }

    fun showCloudSyncDialog() {
        readLaterCardView.showCloudSyncDialog(context, cloudSyncPositiveListener(), cloudSyncNegativeListener())
        reporter.reportCloudSyncDialog("appear")
    }

    /**
     * The head toast's two buttons are wired before the tip is shown, so clicks reach the shortcut
     * handlers below.
     */
    fun showCreateShortcutTips() {
        readLaterCardView.setHeadToastListeners(::onCreateShortcutClickedListener, ::onCancelShortcutClickedListener)
        readLaterCardView.showCreateShortcutTip()
        reporter.reportCreateShortcutTips("appear")
    }

    private fun showOpenCloudSyncTips() {
        if (isCloudSyncEnabled()) {
            readLaterCardView.setHeadToastListeners(::onStartSyncClickedListener, ::onCancelSyncClickedListener)
            readLaterCardView.showFavoriteSyncTip()
            reporter.reportOpenCloudSyncTips("appear")
        }
    }

    /**
     * Requires every condition of shouldShowCreateShortcutTips plus cloud sync being enabled, so
     * whenever this dialog shows, the shortcut tip has also been shown in the same showTipsViews
     * call.
     */
    private fun shouldShowCloudSyncDialog(): Boolean {
        return !ProductUtils.isEinkProduct() && isCloudSyncEnabled() && !isShortcutCreated() && !isCreateShortcutKnown()
    }

    private fun shouldShowCreateShortcutTips(): Boolean {
        return !(isCreateShortcutKnown() || isShortcutCreated() || ProductUtils.isEinkProduct())
    }

    private fun shouldShowOpenCloudSyncTips(): Boolean {
        // tipsShown becomes true only after the cloud sync dialog is shown, which hides this tip
        // on later showTipsViews calls.
        return isCloudSyncEnabled() && !tipsShown
    }

    private fun updateLoadingState(isEmpty: Boolean) {
        if (isEmpty) {
            readLaterCardView.showNoDigestPage()
        } else {
            readLaterCardView.hideNoDigestPage()
        }
    }

    /**
     * Reapplies the stored select flag to the view. The chosen method writes the same flag back to
     * the intent.
     */
    private fun showOrHideHeadView() {
        if (isSelectState()) {
            showManagement()
        } else {
            showNormalState()
        }
    }

    /**
     * The flag is read from the hosting Activity's intent extras; for any other Context it is
     * always false.
     */
    fun isSelectState(): Boolean {
        if (context is Activity) {
            val booleanExtra = IntentExtraUtil.getBooleanExtra(context.intent, "read_later_select_state", false)
            Logger.info("ReadLaterCardPresenter", "isSelectState $booleanExtra")
            return booleanExtra
        }
        return false
    }

    /**
     * Writing has no effect for a non-Activity context, which matches isSelectState always reading
     * false there.
     */
    private fun setSelectState(isSelected: Boolean) {
        if (context is Activity) {
            IntentExtraUtil.putBooleanExtra(context.intent, "read_later_select_state", isSelected)
        }
    }

    /**
     * Tied to the storage-not-enough view's upgrade-later button; it records the prompt and closes
     * the toast.
     */
    private fun onUpDateLaterClickedListener() {
        Logger.info("ReadLaterCardPresenter", "onUpDateLaterClickedListener")
        recordUpdateLaterPrompt()
        readLaterCardView.hideHeadToast()
    }

    private fun onStartSyncClickedListener() {
        cloudSyncNavigator.goToHiCloudGuideActivity(context)
        reporter.reportOpenCloudSyncTips("add")
    }

    private fun onCancelSyncClickedListener() {
        Logger.info("ReadLaterCardPresenter", "onCancelSyncClickedListener")
        recordCloudSyncPrompt()
        reporter.reportOpenCloudSyncTips("know")
        readLaterCardView.hideHeadToast()
    }

    private fun onCreateShortcutClickedListener() {
        Logger.info("ReadLaterCardPresenter", "onCreateShortcutClickedListener")
        createShortcut()
        reporter.reportCreateShortcutTips("add")
        readLaterCardView.hideHeadToast()
    }

    /**
     * Once this key is true, shouldShowCreateShortcutTips and shouldShowCloudSyncDialog both
     * return false from then on.
     */
    private fun onCancelShortcutClickedListener() {
        Logger.info("ReadLaterCardPresenter", "onCancelShortcutClickedListener")
        PreferenceUtil.writeBoolean("read_later_create_shortcut_known", true)
        reporter.reportCreateShortcutTips("know")
        readLaterCardView.hideHeadToast()
    }

    override fun attachView(view: IReadLaterCardView) {
        readLaterCardView = view
    }

    /**
     * When useCache is true, mDataList is shown as is, and no query runs. The returned Job lets
     * callers wait for the view update.
     */
    override fun bindData(useCache: Boolean, isForceReplace: Boolean): Job {
        Logger.info("ReadLaterCardPresenter", "bindData")
        return coroutineScope.launch {
            if (!useCache) {
                mDataList = getShowingDataList()
            }
            val list = mDataList
            updateLoadingState(list.isEmpty())
            readLaterCardView.updateView(list, isForceReplace)
            showOrHideHeadView()
        }
    }

    /**
     * The shortcut id here is the same one isShortcutCreated checks, so once it is created the
     * shortcut tip and the cloud sync dialog stop appearing.
     */
    override fun createShortcut() {
        Logger.info("ReadLaterCardPresenter", "createShortcut")
        val intent = Intent(context, ReadLaterCardActivity::class.java)
        intent.action = "com.huawei.ixbeto.READ_LATER_CARD_ACTION"
        intent.putExtra("entrance", 4)
        ShortcutUtil.createShortCut(context, "ReadLaterShortcut", intent)
    }

    /**
     * An empty list only logs. Otherwise the "appear" report counts the whole selection, while
     * "confirm" counts it after the instruction entry is removed: selecting the instruction plus
     * two digests reports 3, then 2.
     */
    override fun deleteDigest(deleteCloud: Boolean, dataList: List<ContentEntity>, operation: String, selectAll: Boolean) {
        Logger.info("ReadLaterCardPresenter", "deleteDigest $deleteCloud")
        if (dataList.isEmpty()) {
            Logger.info("ReadLaterCardPresenter", "delete digest is empty")
        } else {
            readLaterCardView.showCancelDigestDialog(
                context,
                dataList.size,
                selectAll,
                createDeletePositiveListener(deleteCloud, dataList, operation, selectAll),
                createDeleteNegativeListener(deleteCloud, dataList, operation, selectAll)
            )
            reporter.reportDeleteDialog("appear", deleteCloud, operation, dataList.size, selectAll, entrance)
        }
    }

    /**
     * Returns the injected checker's shouldAddDesktopShortCutShow result.
     */
    fun isCloudSyncEnabled(): Boolean {
        return cloudSyncState.shouldAddDesktopShortCutShow()
    }

    fun isCreateShortcutKnown(): Boolean {
        return PreferenceUtil.readBoolean("read_later_create_shortcut_known", false)
    }

    override fun isNeedRefresh(): Boolean {
        return needRefresh
    }

    fun isShortcutCreated(): Boolean {
        return ShortcutUtil.isShortcutCreated(context, "ReadLaterShortcut")
    }

    /**
     * The third-party launcher is tried first. If it returns false, the internal detail screen
     * opens with the converted item, the entrance and an internal flag. The jump is reported only
     * when the launch succeeds.
     */
    override fun jumpReadLaterDetailView(context: Context, contentEntity: ContentEntity) {
        Logger.info("ReadLaterCardPresenter", "jumpReadLaterDetailView")
        val item: ReadLaterItem = ReadLaterItemConverter.convert(contentEntity)
        if (!thirdPartyChecker.launchThirdPartyApp(context, item)) {
            Logger.info("ReadLaterCardPresenter", "is not 3rd app")
            val intent = Intent(context, ReadLaterDetailActivity::class.java)
            intent.putExtra("digest_detail_kay", item)
            intent.putExtra("detail_entrance_key", entrance)
            intent.putExtra("internal_digest_detail", true)
            SystemServiceUtil.startActivitySafely(context, intent)
            return
        }
        Logger.info("ReadLaterCardPresenter", "jump 3rd app successfully")
        reporter.reportThirdAppJump(
            contentEntity.source ?: "",
            contentEntity.category ?: "0",
            "1",
            "app",
            "1",
            entrance
        )
    }

    override fun refreshDataState() {
        Logger.info("ReadLaterCardPresenter", "refreshDataState")
        needRefresh = false
    }

    /**
     * Rebuilds the layout manager, then redraws from the cache with force replace and no database
     * query.
     */
    override fun reloadData() {
        readLaterCardView.setupLayoutManager(true)
        bindData(true, true)
    }

    override fun setEntrance(entrance: Int) {
        this.entrance = entrance
    }

    /**
     * storageState is passed to the view only when the checker allows the storage view; otherwise
     * nothing is shown or reported.
     */
    override fun showCloudSyncStorageNotEnoughView(storageState: Int) {
        if (cloudSyncState.shouldStartCloudStorageNotEnoughViewShow()) {
            readLaterCardView.setUpgradeLaterListener(::onUpDateLaterClickedListener)
            readLaterCardView.showSyncCloudStorageNotEnoughView(storageState)
            reporter.reportStorageNotEnoughTips("appear")
        }
    }

    override fun showManagement() {
        Logger.info("ReadLaterCardPresenter", "showManagement")
        setSelectState(true)
        readLaterCardView.showManagementState()
    }

    override fun showNormalState() {
        Logger.info("ReadLaterCardPresenter", "showNormalState")
        setSelectState(false)
        readLaterCardView.showNormalState()
    }

    /**
     * Any visible head toast and storage layout are cleared first. At most one head tip is shown,
     * with the shortcut tip taking priority, and the cloud sync dialog is decided on its own.
     */
    override fun showTipsViews() {
        Logger.info("ReadLaterCardPresenter", "showTipsViews")
        readLaterCardView.dismissHeadToast()
        readLaterCardView.hideCloudSyncStorageLayout()
        if (shouldShowCreateShortcutTips()) {
            showCreateShortcutTips()
        } else if (shouldShowOpenCloudSyncTips()) {
            showOpenCloudSyncTips()
        } else {
            Logger.info("ReadLaterCardPresenter", "no tips need show")
        }
        if (shouldShowCloudSyncDialog()) {
            showCloudSyncDialog()
            tipsShown = true
        }
    }

    /**
     * Returns whatever the view reports from isSelectMode.
     */
    override fun isCardShown(): Boolean {
        return readLaterCardView.isSelectMode()
    }
}
