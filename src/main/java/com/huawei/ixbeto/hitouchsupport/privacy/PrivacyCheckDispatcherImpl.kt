/*
 * Sends each privacy-flow callback from the base dispatcher to a concrete screen or to a fallback.
 * The accept, reject, cancel and agree handlers reuse the caller's Intent: an AgreedState sends it
 * to PrivacyNoticeNewActivity, any other state to an activity chosen per handler, and it is then
 * started with FLAG_ACTIVITY_NEW_TASK. onShow and openPage first finish running activities unless
 * getFinishWorkStatus returns true. openPage then opens the main activity on the UI coroutine
 * scope. When there is no network it stops screen capture and shows the no-network dialog instead.
 * Dependencies are resolved through Koin on first use.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.content.Context
import android.content.Intent
import app.log.Logger
import app.di2.ScreenshotManagerWrapper
import app.dialog.DialogUtils
import app.privacy.area.AgreedState
import app.privacy.area.AreaHolder
import app.privacy.area.PrivacyState
import app.screenshot.ScreenshotManager
import app.setup.start.ActivityOverseaUtil
import com.huawei.ixbeto.hitouchcommon.common.IxbeToBusiness
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToActivityManager
import com.huawei.ixbeto.hitouchsupport.setting.DataCollectionDisplayActivity
import com.huawei.ixbeto.privacycommon.PrivacyCheckDispatcherBase
import com.huawei.ixbeto.privacymodule.AgreementUpdateOnlyActivity
import com.huawei.ixbeto.privacymodule.CrossBorderNoticeActivity
import com.huawei.ixbeto.privacymodule.PrivacyAgreementUpdateActivity
import com.huawei.ixbeto.privacymodule.PrivacyUpdateOnlyActivity
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyCheckDispatcherImpl : PrivacyCheckDispatcherBase() {
    /**
     * Injected by the named qualifier, so Koin must register a CoroutineScope under
     * "Coroutine_Scope_Ui" before openPage first runs.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    private val grsAreaDatabase: AreaHolder
            by lazy { get<AreaHolder>() }

    private val screenShotManager: ScreenshotManagerWrapper
            by lazy { get<ScreenshotManagerWrapper>().also {
                it.setScreenShotManager(ScreenshotManager.getInstance()) }
    }

    private fun startMainActivity(
            context: Context
    ) {
        Logger.logInfo("PrivacyCheckDispatcherImpl", "startMainActivity")
        // When offline, the main activity is never shown, and the early return skips the
        // showMainActivity call.
        if (!NetworkUtil.isNetworkConnected()) {
            clearPrivacyAndExit(context)
            return
        }
        get<IxbeToBusiness>().showMainActivity(context)
    }

    private fun stopScreenShot() {
        screenShotManager.stopCapture()
    }

    /**
     * This is the offline path of startMainActivity; onDismiss repeats the same two steps inline,
     * so a change to one should be matched in the other.
     */
    private fun clearPrivacyAndExit(context: Context) {
        stopScreenShot()
        DialogUtils.showNoNetworkDialog(context)
    }

    override fun onShow(context: Context, intent: Intent) {
        // Existing activities are finished before the start activity is launched, so the new one
        // is not wiped out by the cleanup.
        finishAllActivitiesIfRunning()
        ActivityOverseaUtil.startIxbeToStartActivity(
                context, IntentExtraUtil.getStringExtra(intent, "pkgName", "unknown"))
    }

    override fun openPage(context: Context, intent: Intent) {
        uiScope.launch {
            finishAllActivitiesIfRunning()
            startMainActivity(context)
        }
    }

    override fun closePage(context: Context, intent: Intent) {
        // The caller's intent keeps its extras; only the target class and the new-task flag are
        // changed before launch.
        intent.setClass(context, CrossBorderNoticeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityOverseaUtil.startupActivityNewTask(context, intent)
    }

    override fun onAccept(context: Context, intent: Intent, uiType: PrivacyState) {
        if (uiType is AgreedState) {
            intent.setClass(context, PrivacyNoticeNewActivity::class.java)
        } else {
            intent.setClass(context, DataCollectionDisplayActivity::class.java)
        }
        // Unlike the other handlers, onAccept adds the stored area as "currentArea" and starts the
        // activity through context.startActivity rather than ActivityOverseaUtil.
        IntentExtraUtil.putStringExtra(intent, "currentArea", grsAreaDatabase.area)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun onReject(context: Context, intent: Intent, uiType: PrivacyState) {
        if (uiType is AgreedState) {
            intent.setClass(context, PrivacyNoticeNewActivity::class.java)
        } else {
            intent.setClass(context, PrivacyUpdateOnlyActivity::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityOverseaUtil.startupActivityNewTask(context, intent)
    }

    override fun onCancel(context: Context, intent: Intent, uiType: PrivacyState) {
        if (uiType is AgreedState) {
            intent.setClass(context, PrivacyNoticeNewActivity::class.java)
        } else {
            intent.setClass(context, PrivacyAgreementUpdateActivity::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityOverseaUtil.startupActivityNewTask(context, intent)
    }

    override fun onAgree(context: Context, intent: Intent, uiType: PrivacyState) {
        if (uiType is AgreedState) {
            intent.setClass(context, PrivacyNoticeNewActivity::class.java)
        } else {
            intent.setClass(context, AgreementUpdateOnlyActivity::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityOverseaUtil.startupActivityNewTask(context, intent)
    }

    override fun onDismiss(context: Context, intent: Intent) {
        stopScreenShot()
        DialogUtils.showNoNetworkDialog(context)
    }

    private fun finishAllActivitiesIfRunning() {
        // finishAllActivity runs only while getFinishWorkStatus is false, so repeated calls during
        // one flow skip it once that status is set.
        if (!IxbeToActivityManager.getFinishWorkStatus()) IxbeToActivityManager.finishAllActivity()
    }
}
