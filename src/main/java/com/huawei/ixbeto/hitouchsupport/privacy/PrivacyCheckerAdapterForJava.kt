/*
 * Exposes the privacy controller and repository to Java callers through the PrivacyChecker
 * interface and a set of helper methods. The query methods pass straight through to
 * PrivacyController, and isRestricted returns whatever isAgreementUpdateNeeded returns. The
 * helpers open the privacy and agreement screens tagged with sourcePage "settingOrAbout", or
 * remove the stored deviceUuid and refresh the controller. Another helper picks a notice screen
 * from the repository's area version. uiScope is resolved at construction, while the controller
 * and repository are resolved lazily, so the named scope must already be registered in Koin when
 * the adapter is created.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.log.Logger
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyRepository
import app.setup.settings.SyncSettings
import app.setup.start.ActivityOverseaUtil
import com.huawei.hag.abilitykit.proguard.PrivacyChecker
import com.huawei.ixbeto.hitouchsupport.setting.DataCollectionDisplayActivity
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticReporterSwitcher
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class PrivacyCheckerAdapterForJava : PrivacyChecker, KoinComponent {
    /**
     * Resolved eagerly with get rather than by inject, so construction fails if the qualified
     * scope is not yet defined.
     */
    private val uiScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))

    private val privacyChecker: PrivacyController
            by lazy { get<PrivacyController>() }

    private val privacyAreaManager: PrivacyRepository
            by lazy { get<PrivacyRepository>() }

    /**
     * Agreement is read as PrivacyGetUrl.isPrivacyAgreed reads it (agreed in one of the areas), and
     * the need for an update from isDisplayed.
     */
    override fun isPrivacyAgreed(): Boolean {
        return privacyChecker.isExpired()
    }

    override fun isAgreementUpdateNeeded(): Boolean {
        return privacyChecker.isDisplayed()
    }

    /**
     * The network stays unused while an updated privacy statement waits for the user's agreement.
     */
    override fun isRestricted(): Boolean = isAgreementUpdateNeeded()

    fun openPrivacyDisplay(context: Context) {
        val intent = Intent()
        intent.setClass(context, PrivacyDisplayActivity::class.java)
        intent.putExtra("sourcePage", "settingOrAbout")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityOverseaUtil.startupActivity(context, intent)
    }

    fun openUserAgreement(context: Context) {
        val intent = Intent()
        intent.setClass(context, UserAgreementActivity::class.java)
        intent.putExtra("sourcePage", "settingOrAbout")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityOverseaUtil.startupActivity(context, intent)
    }

    /**
     * The key is removed before refresh so that the controller reloads its state without the
     * stored UUID.
     */
    fun clearDeviceUuid(context: Context) {
        PreferenceUtil.removeKey("deviceUuid")
        Logger.logInfo("PrivacyCheckerAdapterForJava", "removed uuid.")
        privacyChecker.refresh()
    }

    /**
     * This repeats clearDeviceUuid, then also turns off the default analytics point and sync; sync
     * is disabled only after the controller has been refreshed.
     */
    fun clearDeviceUuidAndAnalytics(context: Context) {
        PreferenceUtil.removeKey("deviceUuid")
        Logger.logInfo("PrivacyCheckerAdapterForJava", "removed uuid.")
        HiAnalyticReporterSwitcher.disableHiAnalyticDefaultPoint()
        privacyChecker.refresh()
        SyncSettings.setSyncEnabled(context, false)
    }

    fun refreshPrivacyState() {
        privacyChecker.dismiss()
    }

    fun requestPrivacyUpdate() {
        privacyChecker.showDialog()
    }

    fun showPrivacyNotice(context: Context) {
        // The area lookup, the launch and the finish all run inside the UI scope, so this method
        // returns before any screen opens.
        uiScope.launch {
            var intent = Intent()
            val currentAreaVersion = privacyAreaManager.getVersion()
            // TextUtils.equals tolerates null: a version of "EU" opens PrivacyNoticeNewActivity,
            // and a null or any other value opens DataCollectionDisplayActivity.
            if (TextUtils.equals("EU", currentAreaVersion)) {
                intent.setClass(context, PrivacyNoticeNewActivity::class.java)
            } else {
                intent.setClass(context, DataCollectionDisplayActivity::class.java)
            }
            IntentExtraUtil.putStringExtra(intent, "currentArea", currentAreaVersion)
            ActivityOverseaUtil.startupActivityNewTask(context, intent)
            // Only an Activity context is finished after the launch; any other context just starts
            // the new screen.
            if (context is Activity) {
                context.finish()
            }
        }
    }

    fun setCurrentArea(area: String) {
        privacyChecker.setVersion(area)
    }

    fun processAgreePrivacy() {
        uiScope.launch {
            // loadSettings runs on the UI scope, so callers are not blocked while settings load.
            privacyChecker.loadSettings()
        }
    }
}
