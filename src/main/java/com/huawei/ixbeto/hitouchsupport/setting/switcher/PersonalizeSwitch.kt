/*
 * Binds the "personalize_state" switch in a PreferenceActivity and keeps the stored personalize
 * flag, the system setting and the usage report in step with it. initPreference finds the switch
 * and attaches a listener that sends Boolean changes to applyPersonalizeState, then migrates the
 * locally stored flag. Turning the switch off may request cloud deletion of skill-dispatch data
 * before the setting is saved. Turning it on with a non-default config opens the setting activity
 * and rejects the change instead. syncPersonalizeState reads the state from the Koin-provided
 * PersonalizeStateManager and reapplies it when it differs from the local preference.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.content.Context
import android.content.Intent
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.SwitchPreference
import com.huawei.base.util.SettingsUtil
import com.huawei.hag.abilitykit.proguard.AssetUtils
import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PersonalizeStateManager
import com.huawei.hag.abilitykit.proguard.PersonalizeStateSync
import com.huawei.hag.abilitykit.proguard.SettingSwitch
import com.huawei.ixbeto.casedeviceprojection.cases.SkillDistribution
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PersonalizeSwitch : SettingSwitch, KoinComponent, PersonalizeStateSync {
    /**
     * Stays null with the no-arg constructor, so every baseContext lookup gives null: isHidden
     * skips the reset, turning on cannot launch the setting activity, and reports receive a null
     * context.
     */
    private var preferenceActivity: PreferenceActivity? = null
    private var switchPreference: SwitchPreference? = null
    override val key: String
        get() = "personalize_state"
    private val skillDistribution: SkillDistribution by inject()
    public val cloudDeleteInterface: CloudDeleteInterface by inject()
    private val cloudDeleteRetryInterface: CloudDeleteRetryInterface by inject()

    constructor()

    constructor(preferenceActivity: PreferenceActivity) {
        this.preferenceActivity = preferenceActivity
    }

    override fun initPreference() {
        // If the key is absent or not a SwitchPreference, switchPreference stays null and no
        // listener is attached, but migration still runs.
        val findPreference: Preference? = this.preferenceActivity?.findPreference(this.key)
        if (findPreference is SwitchPreference) {
            this.switchPreference = findPreference
        }
        bindChangeListener()
        migratePersonalizeState()
    }

    override fun isHidden(): Boolean {
        // The fusion-assistant check comes first, so on those products the stored setting is
        // hidden but not reset.
        return if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            true
        } else if (!this.skillDistribution.isHwClientInfoSupported()) {
            // The switch is hidden, so the stored state is reset to off
            this.preferenceActivity?.baseContext?.let {
                SettingsUtil.putString(it, "personalize_state", "false")
            }
            true
        } else {
            false
        }
    }

    /**
     * Returning false makes the preference framework reject the change, so the switch keeps its
     * previous checked state; non-Boolean values are always rejected.
     */
    private fun onSwitchChanged(changeValue: Any?): Boolean {
        return if (changeValue !is Boolean) {
            false
        } else {
            applyPersonalizeState(changeValue)
        }
    }

    private fun applyPersonalizeState(enable: Boolean): Boolean {
        val isDefaultConfig: Boolean = AssetUtils.isDefaultConfig()
        if (!enable) {
            // This reduces to "delete unless fusion assistant is enabled and cloud delete is off":
            // non-fusion gives a delete, fusion with cloud delete on gives a delete, and fusion
            // with cloud delete off gives none.
            if (!ProductUtils.isFusionAssistantVersionAndEnabled() || (
                    ProductUtils.isFusionAssistantVersionAndEnabled() && get<PersonalizeStateManager>()
                            .isCloudDeleteEnabled())) {
                this.cloudDeleteInterface.deleteSkillDispatchData(
                        OsInfoUtil.getUuid(), "10000000")
            }
            // The off state is saved and reported whether or not a delete was requested.
            PreferenceUtils.updateSettingsPersonalize(enable)
        } else {
            if (!isDefaultConfig) {
                // Turning on needs the user to go through the setting activity first
                preferenceActivity?.baseContext?.run {
                    startSettingActivity(this)
                }
                // Nothing is saved or reported on this path, and the switch stays off.
                return false
            }
            PreferenceUtils.updateSettingsPersonalize(enable)
            Logger.info("PersonalizeSwitch", "Personalize Switch:$enable")
        }
        reportPersonalizeState(enable)
        return true
    }

    override fun syncPersonalizeState() {
        val readPersonalizeState: Boolean = get<PersonalizeStateManager>().readPersonalizeState()
        val localPersonalizeState: Boolean = PreferenceUtil.readBoolean(
                this.key, false)
        // The manager's value is written before the comparison, so the system setting follows it
        // even when the states already match.
        PreferenceUtils.updateSettingsPersonalize(readPersonalizeState)
        // Example: manager true, local false on a default config writes true and reports "1"; on a
        // non-default config it opens the setting activity. Manager false and local true may
        // request a cloud delete.
        if (readPersonalizeState != localPersonalizeState) {
            applyPersonalizeState(readPersonalizeState)
        }
    }

    override fun refresh() {
        // When client info is unsupported, isHidden hides the switch, so nothing is refreshed or
        // reported.
        if (this.skillDistribution.isHwClientInfoSupported()) {
            val personalizeState: Boolean = PreferenceUtils.isPersonalizeSwitchOn()
            this.switchPreference?.isChecked = personalizeState
            reportPersonalizeState(personalizeState)
        }
    }

    private fun migratePersonalizeState() {
        val personalizeSwitchState: Boolean = PreferenceUtil.readBoolean(this.key, false)
        var newPersonalizeSwitchState: Boolean = false
        // The stored value is kept only on a default, non-market config; otherwise it is forced to
        // false. Example: stored true on a market version is written as false.
        if (AssetUtils.isDefaultConfig() && !AssetUtils.isMarketVersion()) {
            newPersonalizeSwitchState = personalizeSwitchState
        }
        PreferenceUtil.writeBoolean(this.key, newPersonalizeSwitchState)
        val isImprovementSwitchOn: Boolean = PreferenceUtil.readBoolean(
                "ixbeto_improvement", true)
        // This checks the value read before migration. If it was on while "ixbeto_improvement" is
        // off, a skill-dispatch delete is queued for retry.
        if (personalizeSwitchState && !isImprovementSwitchOn) {
            this.cloudDeleteRetryInterface.addSkillDispatchDeleteRetryId(
                    OsInfoUtil.getUuid(), false)
        }
    }

    private fun startSettingActivity(context: Context) {
        val intent: Intent = AssetUtils.createSettingIntent(context)
        // baseContext is not an Activity context, so starting an activity from it requires
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("fromActivity", "SettingActivity")
        get<ActivityLauncher>().startActivity(context, intent)
    }

    private fun reportPersonalizeState(isTourChecked: Boolean) {
        val reporterData: JSONObject = JSONObject()
        // The report type is "1" for on and "0" for off.
        reporterData.put("type", if (isTourChecked) "1" else "0")
        BasicReporterUtil.report(this.preferenceActivity?.baseContext, 539, reporterData)
    }

    private fun bindChangeListener() {
        this.switchPreference?.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            // The returned value decides whether the switch's checked state is updated.
            override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                return onSwitchChanged(newValue)
            }
        }
    }
}
