/*
 * Binds a settings screen's master switch and its dependent switches to stored state, and reacts
 * when the master switch is toggled. bindPreferences must run first: it captures the context,
 * looks up the switch preferences in the fragment and only then installs the change listener.
 * Turning the master switch off saves the new state, clears cached reporting and network data, and
 * unchecks or resets dependent switches. Unless the fusion-assistant product check passes, it also
 * revokes the recommendation and privacy settings. syncSwitchState reconciles the provider's
 * enabled and synced flags, while refreshSwitchState copies the stored switch value back into the
 * UI.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.content.Context
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.SwitchPreference
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.common.apms.ApmsProxy
import com.huawei.hag.abilitykit.proguard.AppDownloadSwitcher
import com.huawei.hag.abilitykit.proguard.IxbeToStateProvider
import com.huawei.hag.abilitykit.proguard.IxbeToStatusCache
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SettingKeyProvider
import com.huawei.hag.abilitykit.proguard.SettingSwitcher
import com.huawei.base.util.SettingsUtil
import com.huawei.ixbeto.casedeviceprojection.cases.SkillDistribution
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.ixbeto.hitouchcommon.common.util.VersionUtils
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyAgreementDispatcher
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServiceListSwitchManager
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.util.activity.ActivityControllerUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticReporterSwitcher
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.networkmodule.util.NetWorkKitUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class IxbeToSwitch : SettingSwitcher, SettingKeyProvider, KoinComponent {

    /**
     * Stays null until bindPreferences runs. Every report and settings write below uses it, and
     * the settings writes guarded by context?.let are skipped while it is null.
     */
    private var context: Context? = null

    private val skillDistribution: SkillDistribution by inject()

    private val privacyAgreementDispatcher: PrivacyAgreementDispatcher by inject()

    private val cloudDeleteInterface: CloudDeleteInterface by inject()

    private val valueAddedServiceListSwitchManager: ValueAddedServiceListSwitchManager by inject { parametersOf() }

    private val stateProvider: IxbeToStateProvider by inject()

    private val appDownloadSwitcher: AppDownloadSwitcher? by lazy {
        ARouter.getInstance().build("/PpsDownload/AppDownload/Switch").navigation() as? AppDownloadSwitcher
    }

    /**
     * Also used as the preference key when bindPreferences looks up the master switch.
     */
    override val key = "ixbeto_state"

    private var preferenceFragment: PreferenceFragment? = null

    private var ixbetoStatePreference: SwitchPreference? = null

    private var resourceUpdatePreference: SwitchPreference? = null

    private var improvementPreference: SwitchPreference? = null

    private var personalizePreference: SwitchPreference? = null

    /**
     * With this constructor preferenceFragment stays null, so bindPreferences finds no preferences
     * and attaches no listener; syncSwitchState does not depend on the fragment and still works.
     */
    constructor()

    constructor(preferenceFragment: PreferenceFragment) {
        this.preferenceFragment = preferenceFragment
    }

    override fun bindPreferences() {
        // Null when the fragment has no activity, which leaves every later context-based write
        // unset.
        context = preferenceFragment?.activity?.baseContext
        (preferenceFragment?.findPreference(key) as? SwitchPreference)?.let { ixbetoStatePreference = it }
        (preferenceFragment?.findPreference("resource_update_state") as? SwitchPreference)?.let { resourceUpdatePreference = it }
        (preferenceFragment?.findPreference("ixbeto_improvement") as? SwitchPreference)?.let { improvementPreference = it }
        (preferenceFragment?.findPreference("personalize_state") as? SwitchPreference)?.let { personalizePreference = it }
        // Runs after the lookups because the listener is attached to the fetched master
        // preference; if that lookup failed, this is a no-op.
        registerPreferenceListener()
    }

    override fun isEntryHidden() = false

    override fun syncSwitchState() {
        // Clears cached data whenever the provider reports disabled, even when the early return
        // below is taken.
        if (!get<IxbeToStateProvider>().isEnabled()) {
            clearCachedData()
        }
        // Cases: enabled and synced both true or both false return here. Only enabled=true with
        // synced=false, or enabled=false with synced=true, go on to the steps below.
        if (stateProvider.isEnabled() == stateProvider.isSynced()) {
            return
        }
        if (stateProvider.isEnabled() && !stateProvider.isSynced()) {
            privacyAgreementDispatcher.rejectAgreement()
        }
        if (!stateProvider.isEnabled()) {
            // Reached only in the enabled=false, synced=true case, and overwrites the stored
            // deviceUuid.
            PreferenceUtil.writeString("deviceUuid", "")
        }
    }

    override fun refreshSwitchState() {
        // Reads the stored switch value rather than the provider, so the UI follows whatever
        // saveEnabledState last wrote.
        val status = PreferenceUtils.isIxbeToSwitchOn(context)
        ixbetoStatePreference?.isChecked = status
        Logger.info("IxbeToSwitch", "update status is:$status")
    }

    private fun clearCachedData() {
        get<HiAnalyticsReporterManager>().resetIsInitialized()
        ApmsProxy.reset()
        NetWorkKitUtil.clearNetworkKitData()
    }

    private fun registerPreferenceListener() {
        ixbetoStatePreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val isIxbeToOn = newValue as Boolean
            if (isIxbeToOn) {
                // Event 100 is sent for on and 101 for off.
                BasicReporterUtil.report(context, 100)
            } else {
                BasicReporterUtil.report(context, 101)
            }
            Logger.debug("IxbeToSwitch", "ixbeto switch state:$newValue")
            // The new state is stored before any cleanup, so later steps see IxbeTo as off.
            saveEnabledState(isIxbeToOn)
            // Switching IxbeTo off resets cached data and the dependent switches
            if (!isIxbeToOn) {
                clearCachedData()
                resourceUpdatePreference?.isChecked = false
                // May receive null when the fragment is detached.
                ActivityControllerUtil.finishAllBackgroundActivities(preferenceFragment?.activity)
                PreferenceUtil.writeBoolean("HAS_CANCEL_KEY", false)
                PreferenceUtil.writeBoolean("HAS_USE_KEY", false)
                HiAnalyticReporterSwitcher.disableHiAnalyticDefaultPoint()
                // When this check passes, only the steps above run, and the improvement,
                // personalize, recommendation and privacy settings keep their values.
                if (!ProductUtils.isFusionAssistantVersionAndEnabled()) {
                    revertResourceUpdate()
                    disableImprovementPlan()
                    // isIxbeToOn is always false inside this branch, so the personalize report is
                    // sent with type "0".
                    disablePersonalize(isIxbeToOn)
                    clearCommandDirectRecommend()
                    clearExpressDirectRecommend()
                    valueAddedServiceListSwitchManager.clearStatus()
                    privacyAgreementDispatcher.revokePrivacy(false)
                }
            }
            // Returning true lets the preference accept and persist the new checked value.
            true
        }
    }

    private fun disableImprovementPlan() {
        // Acts only while the user is agreed, so a repeat off toggle sends no second 507 report.
        if (PreferenceUtils.isUserAgreeImprovementPlan()) {
            PreferenceUtils.updateUserAgreeImprovementPlan(false)
            improvementPreference?.isChecked = false
            val param = JSONObject()
            param.put("type", "off")
            BasicReporterUtil.report(context, 507, param)
        }
    }

    private fun disablePersonalize(isOpen: Boolean) {
        // Both the switch being on and client-info support are needed; otherwise nothing changes
        // and no 539 report is sent.
        if (PreferenceUtils.isPersonalizeSwitchOn() && skillDistribution.isHwClientInfoSupported()) {
            PreferenceUtils.updateSettingsPersonalize(false)
            personalizePreference?.isChecked = false
            val param = JSONObject()
            param.put("type", if (isOpen) "1" else "0")
            BasicReporterUtil.report(context, 539, param)
        }
    }

    private fun clearCommandDirectRecommend() {
        // Reads with default false, so an absent key is left unwritten.
        if (PreferenceUtil.readBoolean("command_direct_recommend", false)) {
            PreferenceUtil.writeBoolean("command_direct_recommend", false)
        }
    }

    private fun clearExpressDirectRecommend() {
        if (PreferenceUtil.readBoolean("express_direct_recommend", false)) {
            PreferenceUtil.writeBoolean("express_direct_recommend", false)
        }
    }

    private fun revertResourceUpdate() {
        // Only when the version check for the hiaction package against
        // Constants.hiAiResourcePathVersion passes. The value is stored as the string "false", not
        // a boolean, and report 122 is sent even when context is null.
        if (VersionUtils.isLowerVersion(context, "com.huawei.hiaction", Constants.hiAiResourcePathVersion)) {
            context?.let {
                SettingsUtil.putString(it, "ixbeto_user_agree_resource_update", "false")
            }
            BasicReporterUtil.report(context, 122)
        }
    }

    private fun saveEnabledState(isEnabled: Boolean) {
        // The cache is updated even when context is null. The system setting is written as 1 or 0,
        // for example false → 0.
        IxbeToStatusCache.update(isEnabled)
        context?.let {
            SettingsUtil.putInt(it, "ixbeto_enabled", if (isEnabled) 1 else 0)
        }
    }
}
