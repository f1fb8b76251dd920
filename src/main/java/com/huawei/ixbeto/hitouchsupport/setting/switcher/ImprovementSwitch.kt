/*
 * Keeps the improvement-plan settings switch in step with stored state, and deletes cloud user
 * data, or schedules its deletion, when the plan is turned off. initPreference binds the
 * SwitchPreference found by key and loads its checked state from ApplicationMainStorage. It then
 * attaches the change listener and reconciles the PreferenceUtil flag with the AssetUtils support
 * checks. User toggles and syncSwitchState both go through applyImprovementState, which reports
 * the change, writes storage, and either clears cloud data or opens the settings intent. Fragment
 * and preference access is null-safe, so an instance built without a fragment only touches
 * storage, reports and cloud data.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.content.Context
import android.content.Intent
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.SwitchPreference
import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.AssetUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PreferenceSwitch
import com.huawei.hag.abilitykit.proguard.PrivacyPlanState
import com.huawei.hag.abilitykit.proguard.SwitchKey
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.HianalyticsGlobalV2LocalStorage
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Settings switch for the improvement plan, kept under the key "ixbeto_improvement". Built
 * without a fragment, it skips all preference UI work and only touches storage and cloud data.
 */
class ImprovementSwitch : PreferenceSwitch, SwitchKey, KoinComponent {
    /**
     * Set only when the fragment holds a SwitchPreference under the key; otherwise it stays null
     * and every checked-state update is skipped.
     */
    private var switchPreference: SwitchPreference? = null
    /**
     * These collaborators are resolved lazily through Koin on first access, not at construction.
     */
    private val cloudDeleteInterface: CloudDeleteInterface by inject()
    private val cloudDeleteRetryInterface: CloudDeleteRetryInterface by inject()
    private val applicationMainStorage: ApplicationMainStorage by inject()
    private var preferenceFragment: PreferenceFragment? = null

    /**
     * Without a fragment, reports get a null context and applyImprovementState cannot open the
     * settings page.
     */
    constructor()

    constructor(preferenceFragment: PreferenceFragment) {
        this.preferenceFragment = preferenceFragment
    }

    /**
     * The order matters: the switch must be bound before its state is loaded and its listener set.
     * updateDeleteRetryState runs last and may force the stored flag off.
     */
    override fun initPreference() {
        val preference = preferenceFragment?.findPreference("ixbeto_improvement")
        if (preference is SwitchPreference) {
            switchPreference = preference
        }
        loadSwitchState()
        setPreferenceChangeListener()
        updateDeleteRetryState()
    }

    override fun isAvailable(): Boolean {
        return ProductUtils.isFusionAssistantVersionAndEnabled()
    }

    fun loadSwitchState() {
        // An unset value reads as false, so the switch starts unchecked.
        switchPreference?.isChecked = applicationMainStorage.readBoolean("ixbeto_improvement", false)
    }

    /**
     * PrivacyPlanState is treated as the source of truth and overwrites the PreferenceUtil flag.
     * applyImprovementState runs only when it differs from the recorded user agreement: for
     * example, agreed true against recorded false applies enable. The returned refusal flag is
     * ignored here.
     */
    override fun syncSwitchState() {
        val isImprovementAgreed = get<PrivacyPlanState>().isImprovementAgreed()
        val isUserAgree = PreferenceUtils.isUserAgreeImprovementPlan()
        PreferenceUtil.writeBoolean("ixbeto_improvement", isImprovementAgreed)
        if (isImprovementAgreed != isUserAgree) {
            applyImprovementState(isImprovementAgreed)
        }
    }

    /**
     * Mirrors the recorded agreement into the switch and reports it as event 507, using the
     * fragment's context, which is null without a fragment.
     */
    override fun refreshStatus() {
        switchPreference?.isChecked = PreferenceUtils.isUserAgreeImprovementPlan()
        val context = preferenceFragment?.context
        val jsonObject = JSONObject()
        jsonObject.put("type", if (PreferenceUtils.isUserAgreeImprovementPlan()) "on" else "off")
        BasicReporterUtil.report(context, 507, jsonObject)
        Logger.info("ImprovementSwitch", "update status is:" + PreferenceUtils.isUserAgreeImprovementPlan())
    }

    fun setPreferenceChangeListener() {
        // The listener's return value decides whether the preference accepts the new value. A
        // false from applyImprovementState leaves the switch unchanged, while non-Boolean values
        // are accepted as they are.
        switchPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            if (newValue is Boolean) {
                applyImprovementState(newValue)
            } else {
                true
            }
        }
    }

    /**
     * Reports and stores the new state; returns false when enabling is refused,
     * in which case the stored state stays off and the jump-out page is opened.
     */
    private fun applyImprovementState(enable: Boolean): Boolean {
        val baseContext: Context? = preferenceFragment?.activity?.baseContext
        val jsonObject = JSONObject()
        jsonObject.put("type", if (enable) "on" else "off")
        BasicReporterUtil.report(baseContext, 507, jsonObject)
        Logger.debug("ImprovementSwitch", "EVENT_IMPROVEMENT:$enable")
        val isSupportCN = AssetUtils.isImprovementSupported()
        if (enable) {
            // The stored true is kept only when improvement support is reported. Otherwise it is
            // written back to false before the settings page opens.
            applicationMainStorage.writeBoolean("ixbeto_improvement", true)
            if (!isSupportCN) {
                applicationMainStorage.writeBoolean("ixbeto_improvement", false)
                if (baseContext != null) {
                    jumpToSettingActivity(baseContext)
                }
                return false
            }
        } else {
            // Turning the plan off always runs clearCloudData, whatever the support check says.
            applicationMainStorage.writeBoolean("ixbeto_improvement", false)
            clearCloudData()
        }
        return true
    }

    fun updateDeleteRetryState() {
        // The read defaults to true, so an unset flag counts as on. Unsupported or EU builds force
        // it off, and other builds rewrite the value unchanged.
        val isOpenTip = PreferenceUtil.readBoolean("ixbeto_improvement", true)
        if (!AssetUtils.isImprovementSupported() || AssetUtils.isVersionEu()) {
            PreferenceUtil.writeBoolean("ixbeto_improvement", false)
        } else {
            PreferenceUtil.writeBoolean("ixbeto_improvement", isOpenTip)
        }
        val beforeIsOpenTip = isOpenTip
        // Re-reading after the write detects an on-to-off transition, such as true before and
        // false after on an EU build.
        val afterIsOpenTip = PreferenceUtil.readBoolean("ixbeto_improvement", true)
        // The switch was forced off: schedule deletion of the cloud data
        if (beforeIsOpenTip && !afterIsOpenTip) {
            // Both retry entries are keyed by the same device uuid.
            cloudDeleteRetryInterface.addSkillDispatchDeleteRetryId(OsInfoUtil.getUuid(), false)
            cloudDeleteRetryInterface.addHiVisionCloudUserDataDeleteRetryId(OsInfoUtil.getUuid(), false)
        }
    }

    fun clearCloudData() {
        // Deletion runs at once when the fusion-assistant check fails, or when it passes and
        // PrivacyPlanState requires deletion. Otherwise only the uuid below is overwritten.
        if (!ProductUtils.isFusionAssistantVersionAndEnabled() || (ProductUtils.isFusionAssistantVersionAndEnabled() && get<PrivacyPlanState>().isCloudDeleteRequired())) {
            deleteCloudUserData()
        }
        // The stored analytics "uuid" is overwritten whether or not deletion ran.
        get<HianalyticsGlobalV2LocalStorage>().writeString("uuid", "")
    }

    fun deleteCloudUserData() {
        val uuid = OsInfoUtil.getUuid()
        cloudDeleteInterface.deleteSkillDispatchData(uuid, "01100000")
        cloudDeleteInterface.deleteHiVisionCloudUserData(uuid)
    }

    fun jumpToSettingActivity(context: Context) {
        val jumpoutIntent = AssetUtils.createSettingIntent(context)
        // NEW_TASK is required because the caller may pass a base context rather than an Activity.
        jumpoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        jumpoutIntent.putExtra("fromActivity", "SettingActivity")
        get<ActivityLauncher>().startActivity(context, jumpoutIntent)
    }

    /**
     * The same literal keys the preference lookup and both storage layers.
     */
    override fun getKey(): String {
        return "ixbeto_improvement"
    }
}
