/*
 * Builds the read-later card: bindData adds a header, a digest content view and an action item
 * whose click sends the card's collect data through ActionStatistics on an IO coroutine. The
 * result listener maps the returned code to a UI outcome. Every view change is posted to a
 * main-thread scope, while the timed pauses suspend on the IO scope. After a successful save the
 * same action item is rewired so its click opens the read-later screen, and, where
 * ReadLaterSupport allows, an extra view opens a notepad app.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.huawei.hag.abilitykit.proguard.ActionStatistics
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterSupport
import com.huawei.hag.abilitykit.proguard.SyncScheduler
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.DigestCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.DigestCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DigestNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context), KoinComponent {
    /**
     * View updates from the result handlers are launched here so they run on the main thread.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * The collect request and the timed message pauses run here, off the main thread.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    private val jumpStrategy: NativeJumpActivityStrategy by inject()

    private val hwToast: HwToast by inject { parametersOf(context) }

    private val helper: SyncScheduler by inject()

    /**
     * Set by bindData and read by every result handler; while it is null those handlers change
     * nothing on screen.
     */
    private var actionItem: DigestCardActionItem? = null

    private val reporter: NativeCardReporter by inject()

    override fun getCardType(): String {
        return "read"
    }

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), "", null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        // Any other data type leaves the card without header, content or action.
        if (data !is DigestNativeCardData) {
            return
        }
        // A fresh item is fetched on each bind and replaces the stored one, so results arriving
        // later update only the newest item.
        val item: DigestCardActionItem = get { parametersOf(context) }
        actionItem = item
        // This first listener starts a save; showJumpOption replaces it after a successful save.
        item.setOnClickListener {
            collect(data)
        }
        cardManager.addHeader(
            createHeaderItem(
                context.getString(R.string.title_readlater),
                R.drawable.ic_ixbeto_read_later
            )
        ).addContent(
            get<DigestCardContent> { parametersOf(context, data) }
        ).addAction(
            item
        )
    }

    private fun collect(data: DigestNativeCardData) = ioScope.launch {
        val infoObject = JsonObject().apply {
            addProperty("type", 1)
        }
        // Blank collect data is treated like absent data and ends up as an empty param object.
        val collectData = data.collectData.takeIf { it.isNotBlank() }
        val param = collectData?.let {
            // Malformed JSON is logged and also falls back to an empty object, so the request
            // still goes out as {"type":1,"param":{}}.
            try {
                Gson().fromJson(it, JsonObject::class.java)
            } catch (e: JsonSyntaxException) {
                Logger.error(TAG, "convert collect data fail")
                null
            }
        } ?: JsonObject()
        infoObject.add("param", param)
        // If serialisation throws AssertionError, the request is sent with an empty info string.
        val info = try {
            infoObject.toString()
        } catch (e: AssertionError) {
            Logger.error(TAG, "collect info toString error")
            ""
        }
        // The listener is attached right after sendRequest; it logs the code, drives the UI
        // reaction and reports the result.
        get<ActionStatistics> { parametersOf(context) }.run {
            sendRequest(2, -1, info)
            setResultListener { retCode, retMsg, articleId ->
                Logger.info(TAG, "collect ret: $retCode")
                handleCollectResult(retCode)
                reporter.reportArticleResult(getCardType(), retCode, articleId)
            }
        }
    }

    // 0: saved, 103: upper limit reached, 520: no network, anything else: failed
    private fun handleCollectResult(retCode: Int) = ioScope.launch {
        // Each branch runs inside its own IO coroutine, so the delays below never block the
        // caller.
        when (retCode) {
            0 -> collectSuccess()
            103 -> collectSizeExceedThreshold()
            520 -> networkUnavailable()
            else -> retryLater()
        }
    }

    /**
     * Unlike the other failure paths, the limit message stays in place and the save button is not
     * restored.
     */
    private fun collectSizeExceedThreshold() {
        mainScope.launch {
            actionItem?.showText(R.string.digest_reach_upper_limit)
        }
    }

    /**
     * Shows the error, waits TEXT_SHOW_TIME, then restores the save button so the user can try
     * again.
     */
    private suspend fun networkUnavailable() {
        mainScope.launch {
            actionItem?.showText(R.string.digest_network_error)
        }
        delay(TEXT_SHOW_TIME)
        mainScope.launch {
            actionItem?.showSaveForLater()
        }
    }

    private suspend fun retryLater() {
        mainScope.launch {
            actionItem?.showText(R.string.digest_save_fail)
        }
        delay(TEXT_SHOW_TIME)
        mainScope.launch {
            actionItem?.showSaveForLater()
        }
    }

    /**
     * The success text stays for TEXT_SHOW_TIME; only then does the sync start and the action
     * switch to the jump option.
     */
    private suspend fun collectSuccess() {
        mainScope.launch {
            actionItem?.showSaveSuccess()
        }
        delay(TEXT_SHOW_TIME)
        helper.onStartSync(null)
        showJumpOption()
    }

    /**
     * Runs on the main scope because it swaps listeners and changes which views are shown.
     */
    private fun showJumpOption() = mainScope.launch {
        actionItem?.setOnClickListener {
            goToReadLater()
        }
        actionItem?.showGoSee()
        if (ReadLaterSupport.isSupported()) {
            actionItem?.setExtraOnClickListener {
                goToNotepad()
            }
            actionItem?.showExtraView()
        }
    }

    private fun goToNotepad() {
        Logger.info(TAG, "go to notepad")
        reporter.reportWenzhaiMotionEnd()
        // Packages are checked in order, so the first installed one wins; if neither is installed,
        // only a toast is shown.
        when {
            PackageManagerUtil.isAppAvailable(context, "com.huawei.notepad") -> {
                openHuaweiNotepad()
            }
            PackageManagerUtil.isAppAvailable(context, "com.example.android.notepad") -> {
                openAndroidNotepad()
            }
            else -> {
                hwToast.showTipDefault(R.string.digest_notepad_not_install, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun openHuaweiNotepad() {
        val notepadIntent = Intent()
        notepadIntent.setClassName("com.huawei.notepad", "com.example.android.notepad.NotePadActivity")
        jumpStrategy.jumpWithIntent(context, notepadIntent)
    }

    private fun openAndroidNotepad() {
        val notepadIntent = Intent()
        notepadIntent.setClassName("com.example.android.notepad", "com.example.android.notepad.NotePadActivity")
        jumpStrategy.jumpWithIntent(context, notepadIntent)
    }

    private fun goToReadLater() {
        Logger.info(TAG, "go to readLater")
        reporter.reportWenzhaiMotionStart()
        // The in-app ReadLaterCardActivity is used only on non-Harmony Q-version builds; every
        // other build opens the ixbeto abstract URI instead.
        if (!OsInfoUtil.isApHarmonyProduct() && BaseAppUtil.isQVersion()) {
            jumpStrategy.jumpWithIntent(context, Intent(context, ReadLaterCardActivity::class.java).apply {
                IntentExtraUtil.putIntExtra(this, "entrance", 3)
            })
        } else {
            jumpStrategy.jumpWithAction(context, "ixbeto://com.huawei.ixbeto/abstract")
        }
    }

    companion object {
        private const val TAG = "DigestNativeCardViewHolder"
        /**
         * Delay in milliseconds that a status message stays up before the next step, one second
         * here.
         */
        private const val TEXT_SHOW_TIME = 1000L
    }
}
