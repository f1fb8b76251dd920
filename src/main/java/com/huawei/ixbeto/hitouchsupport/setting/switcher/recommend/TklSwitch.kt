/*
 * Links the settings switch stored under "command_direct_recommend" to app storage, the recommend
 * helper and the CA data updater. bindPreference finds the SwitchPreference, syncs its checked
 * state from mainStorage and installs a change listener. Turning the switch on or off writes
 * storage and notifies the helper, then starts or stops CA data work. isNeedBlock waits for the
 * base class's grey-state result, and release hands off to updateCaSwitch.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend

import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.SwitchPreference
import com.huawei.hag.abilitykit.proguard.AssetUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyChecker
import com.huawei.hag.abilitykit.proguard.RecommendHelper
import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import com.huawei.ixbeto.taokouling.common.ProductCaDataUpdater
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 淘口令开关业务逻辑处理类
 */
class TklSwitch constructor(private val activity: PreferenceActivity) : CaBaseSwitch(activity),
    KoinComponent {
    private val helper by inject<RecommendHelper>()
    private val mainStorage by inject<ApplicationMainStorage>()
    /**
     * Resolved lazily through Koin on first use; the same instance is exposed to the base class as
     * caDataUpdater.
     */
    private val tklCaDataUpdater by lazy { get<TklProductCaDataUpdater>() }
    /**
     * Stays null if no SwitchPreference with the key exists, so setPreferenceListener then
     * attaches nothing.
     */
    private var switchPreference: SwitchPreference? = null

    override val key: String
        get() = "command_direct_recommend"
    override val logTag: String
        get() = "TklSwitch"
    override val caDataUpdater: ProductCaDataUpdater
        get() = tklCaDataUpdater

    override fun bindPreference() {
        val preference = activity.findPreference("command_direct_recommend")
        if (preference is SwitchPreference) {
            switchPreference = preference
            syncSwitchState(preference, mainStorage)
        }
        setPreferenceListener()
    }

    override fun isNeedBlock(): Boolean {
        // 同步等待灰度状态结果，非灰度时需要屏蔽
        var isGrey = false
        // runBlocking holds the calling thread until the deferred finishes on the work scope's
        // context; a null deferred counts as not grey, so the switch is blocked.
        runBlocking {
            withContext(workScope.coroutineContext) {
                isGrey = greyStateDeferred?.await() ?: false
            }
        }
        // Cancelling after the await has no effect on a finished deferred; it only matters when
        // the deferred is null-checked but still pending elsewhere.
        greyStateDeferred?.cancel()
        return !isGrey
    }

    override fun release() {
        updateCaSwitch()
    }

    private fun setPreferenceListener() {
        switchPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                Logger.info("TklSwitch", "initTaokoulingSwitch")
                // SwitchPreference reports its new state as a Boolean, so this cast holds for the
                // preference bound above.
                val switchOn = newValue as Boolean
                if (switchOn) {
                    turnOnTklSwitch()
                } else {
                    turnOffTklSwitch()
                }
                // Returning true accepts the change, so the preference keeps the new checked
                // state.
                true
            }
    }

    /**
     * 打开淘口令开关
     */
    private fun turnOnTklSwitch() {
        mainStorage.writeBoolean("command_direct_recommend", true)
        helper.updateSwitchState(true)
        Logger.info("TklSwitch", "turnOnTklSwitchProcess")
        val checker = get<PrivacyChecker>()
        // With the consent given and no agreement update pending, the CA data is fetched (and the
        // fence registered) on the work scope, as updateCaSwitch does; otherwise startRecommend
        // leads to the consent, after which the screen's resume fetches it.
        if (AssetUtils.isServiceReady() && !checker.isAgreementUpdateNeeded()) {
            val work = get<CoroutineScope>(named("Coroutine_Scope_Work"))
            work.launch { tklCaDataUpdater.updateCaData() }
        } else {
            startRecommend()
        }
    }

    /**
     * 关闭淘口令开关
     */
    private fun turnOffTklSwitch() {
        Logger.info("TklSwitch", "turnOffTklSwitchProcess")
        mainStorage.writeBoolean("command_direct_recommend", false)
        helper.updateSwitchState(false)
        // Reverses the turn-on path by unregistering the updater's client after storage and helper
        // record the off state.
        tklCaDataUpdater.unregisterClient()
    }
}
