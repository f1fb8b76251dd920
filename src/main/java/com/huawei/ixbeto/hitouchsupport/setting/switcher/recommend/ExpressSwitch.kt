/*
 * Drives the express direct-recommend switch on a settings screen: bindPreference finds the
 * switch, syncs its checked state from main storage and attaches a listener that sends each toggle
 * to an on or off path. Turning on enables the recommender and stores true. It then either loads
 * express data on the work coroutine scope, or calls startRecommend when the service is not ready
 * or an agreement update is pending. Turning off stores false, disables the recommender and clears
 * the data. release hands over to updateCaSwitch, and isNeedBlock blocks the switch unless a
 * pending grey-state query reports on.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend

import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.SwitchPreference
import com.huawei.hag.abilitykit.proguard.AssetUtils
import com.huawei.hag.abilitykit.proguard.ExpressRecommender
import com.huawei.hag.abilitykit.proguard.PrivacyChecker
import app.log.Logger
import com.huawei.ixbeto.taokouling.common.ProductCaDataUpdater
import com.huawei.ixbeto.taokouling.express.ExpressCaDataUpdater
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ExpressSwitch(private val activity: PreferenceActivity) : CaBaseSwitch(activity), KoinComponent {
    private val recommender by inject<ExpressRecommender>()
    /**
     * Resolved on first use, so the updater is looked up only when a toggle, release or
     * caDataUpdater first reads it.
     */
    private val expressCaDataUpdater by lazy { get<ExpressCaDataUpdater>() }
    private var expressPreference: SwitchPreference? = null
    private val mainStorage by inject<ApplicationMainStorage>()

    override val key: String
        get() = "express_direct_recommend"

    override val logTag: String
        get() = "ExpressSwitch"

    override fun bindPreference() {
        val preference = activity.findPreference(key)
        if (preference is SwitchPreference) {
            expressPreference = preference

            // Only a real SwitchPreference is stored and synced; if the lookup fails, the listener
            // binding below finds a null field and sets nothing.
            syncSwitchState(preference, mainStorage)
        }
        bindChangeListener()
    }

    private fun bindChangeListener() {
        expressPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                Logger.info("ExpressSwitch", "initExpressSwitch")
                (newValue as Boolean).apply {
                    if (this) {
                        turnOnExpressProcess()
                    } else {
                        turnOff()
                    }
                }

                // Returning true lets the framework apply the new checked value once either path
                // has run.
                true
            }
    }

    private fun turnOnExpressProcess() {
        Logger.info("ExpressSwitch", "turnOnExpressProcess")
        recommender.setRecommendEnabled(true)

        val privacyChecker = get<PrivacyChecker>()
        mainStorage.writeBoolean("express_direct_recommend", true)
        // With the consent given and no agreement update pending, the data is loaded on the work
        // scope, as updateCaSwitch does; otherwise startRecommend leads to the consent first.
        if (AssetUtils.isServiceReady() && !privacyChecker.isAgreementUpdateNeeded()) {
            get<CoroutineScope>(named("Coroutine_Scope_Work")).launch {
                expressCaDataUpdater.updateCaData()
            }
        } else {
            startRecommend()
        }
    }

    private fun turnOff() {
        Logger.info("ExpressSwitch", "turnOffExpressSwitchProcess")
        mainStorage.writeBoolean("express_direct_recommend", false)
        recommender.setRecommendEnabled(false)
        expressCaDataUpdater.clearCaData()
    }

    override fun isNeedBlock(): Boolean {
            var isGreyOn = false
            // Blocks the calling thread until the grey-state query finishes; a null deferred
            // counts as off, so isNeedBlock returns true.
            runBlocking {
                withContext(workScope.coroutineContext) {
                    // Get the grey state
                    isGreyOn = greyStateDeferred?.await() ?: false
                }
            }
            // Cancel the grey state query
            greyStateDeferred?.cancel()
            return !isGreyOn
        }

    override fun release() {
        updateCaSwitch()
    }

    override val caDataUpdater: ProductCaDataUpdater get() = expressCaDataUpdater
}
