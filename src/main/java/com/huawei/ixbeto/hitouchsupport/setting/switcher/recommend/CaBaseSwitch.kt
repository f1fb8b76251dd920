/*
 * Base for settings switches that drive a recommendation feature and its CA data. Subclasses
 * supply the data updater and the log tag, and the inherited key picks both the launch extra and
 * the feature rule name. updateCaSwitch reads the feature's grey state on the work scope. Back on
 * the UI scope it syncs the switch, then either clears the CA data or refreshes it. startRecommend
 * opens the service start screen or the agreement screen when one of them blocks the feature.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend

import android.content.ComponentName
import android.content.Intent
import android.preference.PreferenceActivity
import android.preference.SwitchPreference
import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.AssetUtils
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyChecker
import com.huawei.hag.abilitykit.proguard.RecommendSwitch
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.taokouling.common.ProductCaDataUpdater
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

abstract class CaBaseSwitch(private val activity: PreferenceActivity) : KoinComponent, RecommendSwitch {
    /**
     * Assigned inside updateCaSwitch, so it stays null until that runs and is replaced on each
     * call.
     */
    var greyStateDeferred: Deferred<Boolean>? = null
    private val uiScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))
    val workScope: CoroutineScope = get(named("Coroutine_Scope_Work"))

    abstract val caDataUpdater: ProductCaDataUpdater

    abstract val logTag: String

    /**
     * Reads from the storage it is given and defaults to unchecked when no value is stored under
     * the key.
     */
    fun syncSwitchState(switch: SwitchPreference, localMainStorage: ApplicationMainStorage) {
        switch.isChecked = localMainStorage.readBoolean(key, false)
    }

    /**
     * Only the two recommend keys map to an extra, and any other key gives an empty string. For
     * example, "command_direct_recommend" gives "start_from_recommend_tkl".
     */
    fun getStartFromExtra(str: String): String {
        if (str == "express_direct_recommend") {
            return "start_from_recommend_express"
        }
        return if (str == "command_direct_recommend") "start_from_recommend_tkl" else ""
    }

    /**
     * Uses the same key mapping as getStartFromExtra but yields the rule name that is passed to
     * getFeatureGreyState.
     */
    private fun getRuleName(str: String): String {
        if (str == "express_direct_recommend") {
            return "expressRules"
        }
        return if (str == "command_direct_recommend") "taokouling" else ""
    }

    /**
     * When the service is ready and no agreement update is needed, neither branch runs and nothing
     * is launched.
     */
    fun startRecommend() {
        val privacyChecker: PrivacyChecker = get()
        if (!AssetUtils.isServiceReady()) {
            val intent = AssetUtils.createStartIntent(this.activity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The extra is stored as true under a name chosen from the key.
            intent.putExtra(getStartFromExtra(key), true)
            get<ActivityLauncher>().startActivity(this.activity, intent)
        } else if (privacyChecker.isAgreementUpdateNeeded()) {
            // The user agreement has to be accepted before the recommendation can start
            val componentName = ComponentName("com.huawei.ixbeto", "com.huawei.ixbeto.app.AgreementActivity")
            val agreementIntent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            agreementIntent.component = componentName
            agreementIntent.putExtra(getStartFromExtra(key), true)
            SystemServiceUtil.startActivity(this.activity, agreementIntent)
        }
    }

    fun updateCaSwitch(): Job {
        return uiScope.launch {
            greyStateDeferred = workScope.async {
                get<FeatureConfigReader>().getFeatureGreyState(getRuleName(key))
            }
            // Suspends the UI coroutine until the work-scope lookup finishes, and a null result is
            // treated as closed.
            val isGreyOpen = greyStateDeferred?.await()
            val switch = activity.findPreference(key)
            val caDataUpdater = this@CaBaseSwitch.caDataUpdater
            // When the grey state is off or unknown, the CA data is cleared before the preference
            // is even checked.
            if (isGreyOpen != true) {
                Logger.info(logTag, "isGreyOpen: false")
                caDataUpdater.clearCaData()
                return@launch
            }
            // Unlike syncSwitchState, this read defaults to on when nothing is stored.
            val isOpen = PreferenceUtil.readBoolean(key, true)
            if (switch == null) {
                Logger.error(logTag, key + "is null.")
                return@launch
            }
            (switch as SwitchPreference).isChecked = isOpen
            if (!isOpen) {
                Logger.info(logTag, key + "Status: " + isOpen)
                return@launch
            }
            val privacyChecker: PrivacyChecker = get()
            // Turn the switch off on the UI thread when the updater reports so
            caDataUpdater.setSwitchOffCallback {
                uiScope.launch {
                    (switch as SwitchPreference).isChecked = false
                }
            }
            // Refreshes only when the service is ready and the agreement is current; otherwise the
            // CA data is cleared.
            workScope.launch {
                if (AssetUtils.isServiceReady() && !privacyChecker.isAgreementUpdateNeeded()) {
                    caDataUpdater.updateCaData()
                } else {
                    caDataUpdater.clearCaData()
                }
            }
        }
    }
}
