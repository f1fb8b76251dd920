/*
 * Drives a read-later detail screen by reading launch flags from the activity intent and resolving
 * the item to show from one of three sources: handoff data, an item passed in the intent, or a
 * database row looked up by unique key. The item is then either loaded in a web view or, when it
 * can be opened in its own app, the activity is finished. Collection state is kept in `collected`
 * and checked against the database by unique id. Toggling it either saves the item or shows a
 * removal dialog whose outcome arrives through confirmDelete or cancelDelete. initData must run
 * before processData, because processData relies on the flags and handoff data it sets.
 */
package com.huawei.ixbeto.digestmodule.view.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.huawei.hag.abilitykit.proguard.DigestFileCleaner
import com.huawei.hag.abilitykit.proguard.DigestReporter
import com.huawei.hag.abilitykit.proguard.ReadLaterRefreshHelper
import com.huawei.hag.abilitykit.proguard.DigestGenerator
import com.huawei.hag.abilitykit.proguard.DigestGeneratorFactory
import com.huawei.hag.abilitykit.proguard.HandoffChecker
import com.huawei.hag.abilitykit.proguard.HandoffDataParser
import com.huawei.hag.abilitykit.proguard.HandoffHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterItemConverter
import com.huawei.hag.abilitykit.proguard.ReadLaterDetailContract
import com.huawei.hag.abilitykit.proguard.ReadLaterDetailViewContract
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.digestmodule.R
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem
import com.huawei.ixbeto.digestmodule.util.HandleDigestHelper
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Coroutines run in the activity's lifecycleScope, and database and file work is moved to the IO
 * dispatcher.
 */
class ReadLaterDetailPresenter(val activity: FragmentActivity) : ReadLaterDetailContract, KoinComponent {
    private val reporter: DigestReporter by inject()
    private val dataManager: SyncSettings by inject()
    /**
     * Resolved from Koin at construction, while reporter and dataManager are resolved lazily on
     * first use.
     */
    private val database: SyncCursorProvider = get()
    /**
     * Stays null until the coroutine in getDataAndShow resolves it, so calls that run before that
     * find no item and do nothing.
     */
    private var readLaterItem: ReadLaterItem? = null
    private var internalDigest = false
    private var fromHandoff = false
    private var collected = false
    /**
     * Passed unchanged to every reporter call, and is 0 when the intent has no such extra.
     */
    private var entranceKey = 0
    private var handoffHelper: HandoffHelper? = null
    private var view: ReadLaterDetailViewContract? = null
    private val handoffChecker: HandoffChecker = get()
    private var handoffData: DigestData? = null
    /**
     * Key for the database lookups; every query substitutes an empty string when it is null.
     */
    private var uniqueId: String? = ""

    // "1" when opened from inside ixbeto, "2" otherwise
    private val sourceType: String
        get() = if (internalDigest) "1" else "2"

    override fun isFromHandoff(): Boolean {
        return fromHandoff
    }

    override fun initData() {
        Logger.info(TAG, "initData")
        // Missing extras default to false, which leads to the database lookup path in
        // getReadLaterItem. setHandoff must come after these reads because it checks fromHandoff.
        fromHandoff = IntentExtraUtil.getBooleanExtra(activity.intent, "detail_from_handoff", false)
        internalDigest = IntentExtraUtil.getBooleanExtra(activity.intent, "internal_digest_detail", false)
        entranceKey = IntentExtraUtil.getIntExtra(activity.intent, "detail_entrance_key", 0)
        setHandoff()
    }

    /**
     * Example: handoff data with a blank originHtmlUrl gives false, so the item is loaded later by
     * getDataAndShow instead of the online page.
     */
    private fun canLoadOnlinePage(handoffData: DigestData?): Boolean {
        return null != handoffData && handoffData.originHtmlUrl.isNotBlank() &&
            NetworkUtil.isNetworkAvailable(activity)
    }

    override fun processData() {
        Logger.info(TAG, "processData")
        val onlineDataLoaded: Boolean = canLoadOnlinePage(handoffData)
        if (onlineDataLoaded) {
            showOnlinePage(handoffData)
        }
        // Always runs, and the flag keeps it from loading the item view over an online page
        // already shown.
        getDataAndShow(onlineDataLoaded)
    }

    private fun getDataAndShow(hasShowOnlinePage: Boolean): Job {
        (activity).lifecycleScope.let { scope ->
            return scope.launch(Dispatchers.Main) {
            readLaterItem = getReadLaterItem(handoffData)
            // Started as its own coroutine and not awaited, so the lines below continue at once.
            retryWechatNetworkSavingIfNeed()
            // Replaces any id read from the intent with the resolved item's id, or with an empty
            // string when no item was resolved.
            uniqueId = readLaterItem?.uniqueId ?: ""
            val isCollect: Boolean = isCurrentCollect()
            view?.setCollect(isCollect)
            // Cached so switchCollect can choose its branch without a new query.
            collected = isCollect
            if (!hasShowOnlinePage) {
                readLaterItem?.let {
                    loadView(it)
                }
            }
            // A handoff entry that is not stored yet is saved automatically; collected is false
            // here, so switchCollect takes its save branch.
            if (!isCollect && fromHandoff) {
                Logger.info(TAG, "do collect for handoff")
                switchCollect()
            }
        }
    }
    }

    // Saves the WeChat article again when its local HTML copy is missing
    private fun retryWechatNetworkSavingIfNeed(): Job {
        return (activity).lifecycleScope.launch(Dispatchers.IO) {
            if (NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext())) {
                val htmlLocalPath: String? = readLaterItem?.htmlLocalPath
                // Retries only when the local HTML file is missing, the caller matches this fixed
                // package name and the entry did not come from handoff.
                if (!FileUtil.checkFileExist(htmlLocalPath) &&
                    (readLaterItem?.callingPackageName) == "com.tencent.mm" && !fromHandoff) {
                    Logger.info(TAG, "retryNetworkSaving")
                    val item: ReadLaterItem? = readLaterItem?.let {
                        get<ReadLaterWechatRetrySaver>().retrySave(it)
                    }
                    // If retrySave returns null, both HTML fields of the current item become null.
                    applyHtmlInfo(item)
                }
            }
        }
    }

    private fun applyHtmlInfo(item: ReadLaterItem?) {
        // Only the path and hash are copied, and every other field of the current item is kept.
        readLaterItem?.htmlLocalPath = item?.htmlLocalPath
        readLaterItem?.htmlSha256Content = item?.htmlSha256Content
    }

    private suspend fun getReadLaterItem(handoffData: DigestData?): ReadLaterItem? {
        // fromHandoff is checked first, so it wins when both flags are set. The handoff branch
        // returns null without data, while the other two fall back to an empty ReadLaterItem.
        return when {
            fromHandoff -> {
                Logger.info(TAG, "getReadLaterItem from handoff")
                handoffData?.run { getReadLaterItemFromHandoff(this) }
            }
            internalDigest -> {
                Logger.info(TAG, "get readLaterItem from ixbeto")
                getReadLaterItemFromIxbeto()
            }
            else -> {
                Logger.info(TAG, "getReadLaterItem from fa card")
                getReadLaterItemFromFa()
            }
        }
    }

    private suspend fun getReadLaterItemFromFa(): ReadLaterItem {
        uniqueId = IntentExtraUtil.getStringExtra(activity.intent, "detail_unique_key") ?: ""
        return withContext(Dispatchers.IO) {
            // Uses the same second argument, 2, as isCurrentCollect, so both query rows of the
            // same kind.
            val data: ContentEntity? = database.getDao().getEntityByUniqueId(uniqueId ?: "", 2)
            data?.run { ReadLaterItemConverter.convert(this) } ?: ReadLaterItem()
        }
    }

    private suspend fun getReadLaterItemFromHandoff(handoffInfo: DigestData): ReadLaterItem {
        // When the factory returns null, generate is skipped, the handoff UI is told of failure
        // and an empty item is returned.
        val generator: DigestGenerator? = DigestGeneratorFactory.create(handoffInfo)
        val entity: ContentEntity? = withContext(Dispatchers.IO) { generator?.generate(handoffInfo) }
        Logger.debug(TAG,
            "entity onlineUrl:${entity?.originUrl}, entity htmlDigest:${entity?.htmlDigest}, " +
                "entity localUrl:${entity?.localUrl}, entity htmlPath:${entity?.htmlPath}")
        // Success means the generated entity has a non-blank htmlDigest; a null entity counts as
        // failure.
        updateHandoffUi(!entity?.htmlDigest.isNullOrBlank())
        return entity?.run { ReadLaterItemConverter.convert(this) } ?: ReadLaterItem()
    }

    private fun getReadLaterItemFromIxbeto(): ReadLaterItem {
        val parcelableExtra: Parcelable? = IntentExtraUtil.getParcelableExtra(activity.intent, "digest_detail_kay")
        // A missing extra or one of another type yields an empty item.
        return (parcelableExtra as? ReadLaterItem) ?: ReadLaterItem()
    }

    override fun setView(view: ReadLaterDetailViewContract) {
        this.view = view
    }

    override fun switchCollect() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Nothing is removed in this branch: it reports the appear action and shows the
            // dialog, and removal happens in confirmDelete.
            if (collected) {
                val selectedSync: Boolean = dataManager.getCloudSyncState().isOpened()
                val cancelTitle = activity.getString(R.string.cancel_digest_save)
                reporter.reportAction(ACTION_APPEAR, selectedSync, "1", 1, false, entranceKey)
                view?.showDialog(cancelTitle, selectedSync)
            } else {
                // saveDigest returns false when the item or its id is missing or blank, so the
                // flag then stays false.
                collected = saveDigest()
                view?.setCollect(collected)
                ReadLaterRefreshHelper.notifyDataChanged(activity)
            }
        }
    }

    override suspend fun isCurrentCollect(): Boolean {
        return withContext(Dispatchers.IO) {
            // True as soon as any row exists for the current id.
            database.getDao().getEntityByUniqueId(uniqueId ?: "", 2) != null
        }
    }

    override fun confirmDelete(syncOpen: Boolean) {
        // The row is deleted asynchronously, so the flag reset, refresh notice and report below do
        // not wait for it.
        deleteDigest(readLaterItem, syncOpen)
        collected = false
        ReadLaterRefreshHelper.notifyDataChanged(activity)
        reporter.reportAction(ACTION_CONFIRM, syncOpen, "1", 1, false, entranceKey)
    }

    override fun cancelDelete(syncOpen: Boolean) {
        reporter.reportAction(ACTION_CANCEL, syncOpen, "1", 1, false, entranceKey)
    }

    private fun deleteDigest(readLaterItem: ReadLaterItem?, syncOpen: Boolean) {
        // A null item, a null id or a blank id returns before anything is reported or deleted.
        val uniqueId = readLaterItem?.uniqueId ?: return
        if (uniqueId.isBlank()) {
            return
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            reporter.reportDelete(readLaterItem.callingPackageName ?: "", readLaterItem.category ?: "0", sourceType,
                syncOpen, "2", entranceKey)
            // Deletes by the presenter's uniqueId field, which getDataAndShow copied from the
            // item.
            val delete = database.getDao().deleteByUniqueId(this@ReadLaterDetailPresenter.uniqueId ?: "")
            Logger.info(TAG, "delete digest $delete")
        }
    }

    override fun deleteLocalData() {
        readLaterItem?.let { deleteLocalDigest(it) }
    }

    private fun deleteLocalDigest(item: ReadLaterItem) {
        // Files of a collected item are kept; only an uncollected item's files are removed.
        if (collected) {
            return
        }
        Logger.info(TAG, "deleteLocalDigestData")
        // Prefers the local image and falls back to targetImage when the local path is null or
        // blank.
        val targetImgUrl = if (item.localImage.isNullOrBlank()) item.targetImage else item.localImage
        // Missing paths are passed as empty strings under these fixed keys.
        DigestFileCleaner.clean(mapOf("HtmlPath" to (item.htmlLocalPath ?: ""),
            "LocalUrl" to (item.targetLocalUrl ?: ""),
            "Thumbnail" to (targetImgUrl ?: ""),
            "MhtUrl" to (item.localMhtPath ?: "")))
    }

    override fun openLinkInApp(context: Context, targetUrl: String) {
        val appContext: Context = BaseAppUtil.getContext()
        // When the calling app is not available, the user is sent to the app market for that
        // package instead of opening the link.
        if (!PackageManagerUtil.isAppAvailable(appContext, readLaterItem?.callingPackageName)) {
            BaseAppUtil.linkToAppMarket(activity, readLaterItem?.callingPackageName)
            return
        }
        Intent().apply {
            // The passed context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = Uri.parse(targetUrl)
            `package` = readLaterItem?.callingPackageName
            action = readLaterItem?.targetAction
            SystemServiceUtil.startActivitySafely(context, this)
        }
    }

    private fun loadView(item: ReadLaterItem) {
        // The result is reported before either branch, so both outcomes are counted.
        val canOpenInApp: Boolean = handoffChecker.canOpenInApp(activity, item)
        reportLoadResult(canOpenInApp)
        if (canOpenInApp) {
            activity.finish()
        } else {
            // A new WebViewLoader is taken from Koin on each call, with the current view as its
            // parameter.
            get<WebViewLoader> { parametersOf(view) }.loadItem(item)
        }
    }

    private fun reportLoadResult(canOpenInApp: Boolean) {
        // Example: true gives "app" and "1", false gives "H5" and "2".
        val loadResult: String = if (canOpenInApp) "app" else "H5"
        val jumpType: String = if (canOpenInApp) "1" else "2"
        reporter.reportSave(readLaterItem?.callingPackageName ?: "",
            readLaterItem?.category ?: "0",
            sourceType,
            loadResult,
            jumpType,
            entranceKey)
    }

    private fun setHandoff() {
        if (!fromHandoff) {
            return
        }
        // If parsing yields null, no package name is reported, canLoadOnlinePage returns false and
        // the handoff branch of getReadLaterItem returns null.
        handoffData = HandoffDataParser.parse(activity.intent)
        Logger.debug(TAG, "handoffInfo data: $handoffData")
        handoffData?.let { reporter.reportPackageName(it.packageName) }
        // Created only for handoff entries; otherwise the null-safe calls in updateHandoffUi do
        // nothing.
        handoffHelper = get<HandoffHelper> { parametersOf(activity, activity.intent) }
    }

    private fun showOnlinePage(data: DigestData?) {
        Logger.info(TAG, "show handoff online page")
        // processData calls this only after canLoadOnlinePage has confirmed a non-blank URL.
        val url: String = data?.originHtmlUrl ?: ""
        get<WebViewLoader> { parametersOf(view) }.loadUrlView(url)
    }

    private suspend fun saveDigest(): Boolean {
        val item: ReadLaterItem? = readLaterItem
        val uniqueId = item?.uniqueId ?: return false
        if (uniqueId.isBlank()) {
            return false
        }
        val entity: ContentEntity = ReadLaterItemConverter.toContentEntity(item)
        // True is returned after the insert without checking what insertDigest did.
        get<HandleDigestHelper>().insertDigest(entity, false)
        Logger.info(TAG, "insertDigest done")
        return true
    }

    private fun updateHandoffUi(htmlDataLoaded: Boolean) {
        // Either outcome is followed by onHandoffUpdated.
        if (htmlDataLoaded) {
            handoffHelper?.onHandoffSuccess()
        } else {
            handoffHelper?.onHandoffFailure()
        }
        handoffHelper?.onHandoffUpdated()
    }

    /**
     * The screen is gone: the view is let go, so nothing is shown on it any more.
     */
    override fun onDestroy() {
        view = null
    }

    companion object {
        private const val TAG = "ReadLaterDetailPresenter"

        /**
         * These action names are the first argument to reportAction, for the removal dialog being
         * shown, confirmed and cancelled.
         */
        private const val ACTION_APPEAR = "appear"

        private const val ACTION_CONFIRM = "confirm"

        private const val ACTION_CANCEL = "cancel"
    }
}
