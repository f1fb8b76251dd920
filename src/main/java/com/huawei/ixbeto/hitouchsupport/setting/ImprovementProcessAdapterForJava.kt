/*
 * Keeps a settings switch and a per-area stored boolean in step with the privacy repository's
 * current area. updateImprovementStatus writes the flag on the work scope, and
 * updateImprovementView reads it on the UI scope. Both build the same key from
 * "checkbox_preference" plus the area string from fetchUrl(), so a write and a later read meet
 * only when fetchUrl() returns the same value.
 */
package com.huawei.ixbeto.hitouchsupport.setting

import android.preference.PreferenceScreen
import android.preference.SwitchPreference
import app.log.Logger
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyRepository
import app.setup.settings.UpdateListener
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ImprovementProcessAdapterForJava : KoinComponent {
    private val uiScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))
    private val workScope: CoroutineScope = get(named("Coroutine_Scope_Work"))
    private val privacyChecker by lazy { get<PrivacyController>() }
    private val privacyAreaManager by lazy { get<PrivacyRepository>() }
    private val areaManager by inject<PrivacyRepository>()

    fun isEuArea(area: String): Boolean {
        return "EU" == area
    }

    /**
     * Skips the write when the area is "EU", so that area keeps whatever value it already had, or
     * the read default of false.
     */
    fun updateImprovementStatus(isAgree: Boolean) {
        workScope.launch {
            val area = privacyAreaManager.fetchUrl()
            if (!isEuArea(area)) {
                PreferenceUtil.writeBoolean("checkbox_preference$area", isAgree)
            }
        }
    }

    fun updateImprovementView(improvementSwitch: SwitchPreference, preferenceScreen: PreferenceScreen, updateImprovementViewListener: UpdateListener) {
        uiScope.launch {
            val area = privacyAreaManager.fetchUrl()
            // When agreed, the switch shows the stored flag, which defaults to false if never
            // written, and is added to the screen; otherwise it is removed.
            if (areaManager.isAgreed()) {
                val value = PreferenceUtil.readBoolean("checkbox_preference$area", false)
                Logger.logInfo(TAG, "updateImprovementView value:$value")
                improvementSwitch.isChecked = value
                preferenceScreen.addPreference(improvementSwitch)
            } else {
                val value = preferenceScreen.removePreference(improvementSwitch)
                Logger.logInfo(TAG, "updateImprovementView removePreference result:$value")
            }
            // The listener runs after either branch, so callers see the screen only once it has
            // been changed.
            updateImprovementViewListener.onUpdate()
        }
    }

    companion object {
        private const val TAG = "ImprovementProcessAdapterForJava"
    }
}
