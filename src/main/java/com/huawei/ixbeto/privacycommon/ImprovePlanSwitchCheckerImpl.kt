/*
 * Reports whether the improve-plan switch is on by reading a stored boolean on the injected work
 * scope and passing it to the callback. The area comes from AreaHolder, else the saved agree-area
 * preference, else PrivacyRepository.getVersion, and each fallback is used only when the previous
 * value is null or empty. Agreed areas read the per-area status key; other areas read
 * checkbox_preference plus the area; both default to false.
 */
package com.huawei.ixbeto.privacycommon

import com.huawei.scanner.basicmodule.util.opsreport.ImprovePlanSwitchListener
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import app.log.Logger
import app.privacy.area.AgreedState
import app.privacy.area.AreaHolder
import app.privacy.area.PrivacyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ImprovePlanSwitchCheckerImpl : ImprovePlanSwitchListener, KoinComponent {

    private val coroutineScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    private val areaPolicy by inject<PrivacyRepository>()

    private val agreeAreaStore by inject<AreaHolder>()

    private fun statusKey(area: String?): String = "AGREE_OR_DISAGREE_STATUS_$area"

    private suspend fun queryOpened(): Boolean {
        var area = agreeAreaStore.area
        if(area.isNullOrEmpty())
            area = PreferenceUtil.readString("AREA_PREFERENCE_CURRENT_AGREE_AREA", "")
        if (area.isNullOrEmpty())
            area = areaPolicy.getVersion()
        val key = statusKey(area)
        return if (areaPolicy.findState(area) is AgreedState) {
            PreferenceUtil.readBoolean(key, false)
        } else PreferenceUtil.readBoolean("checkbox_preference" + area, false)
    }

    override fun getSwitchStatus(callback: ImprovePlanSwitchListener.SwitchStatusListener) {
        Logger.logInfo("ImprovePlanSwitchCheckerImpl", "isAgreedArea")
        // The callback fires later, after this method has returned.
        coroutineScope.launch {
            callback.isOpened(queryOpened())
        }
    }



}
