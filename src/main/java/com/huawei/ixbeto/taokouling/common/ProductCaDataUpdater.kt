/*
 * Base for features that keep a CA fence in step with a grey-state feature switch. updateCaData
 * reads the grey state; when it is off, it removes the stored preference and unregisters. When it
 * is on, it updates the rules and then registers the fence on the first run, storing true. It also
 * registers when the stored flag is true and skips registration when the flag is false. Subclasses
 * supply the client, log tag, keys and rule update.
 */
package com.huawei.ixbeto.taokouling.common

import com.huawei.hag.abilitykit.proguard.CaClient
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

abstract class ProductCaDataUpdater : KoinComponent {
    val featureConfigReader: FeatureConfigReader by lazy { get() }
    /**
     * Set through setSwitchOffCallback and invoked after each unregister, including the one made
     * by clearCaData.
     */
    var unregisterCallback: (() -> Unit)? = null

    abstract fun getCaClient(): CaClient

    abstract fun getLogTag(): String
    abstract fun getFeatureKey(): String
    abstract fun getPreferenceKey(): String

    abstract suspend fun updateRule()

    suspend fun registerCaFence() {
        Logger.info(getLogTag(), "registerCaClient")
        getCaClient().registerCaWithUpdateData()
    }

    fun unregisterClient() {
        Logger.info(getLogTag(), "unregisterCaClient")
        getCaClient().unregisterCaFence(false)
        unregisterCallback?.invoke()
    }

    fun setSwitchOffCallback(callback: () -> Unit) {
        unregisterCallback = callback
    }

    fun clearCaData() {
        PreferenceUtil.removeKey(getPreferenceKey())
        unregisterClient()
    }

    suspend fun updateCaData() {
        Logger.info(getLogTag(), "updateCommonBubbleData")
        if (!featureConfigReader.getFeatureGreyState(getFeatureKey())) {
            Logger.info(getLogTag(), "isInAbTest: false")
            clearCaData()
        } else {
            updateRule()
            // No key stored means register and write true, a stored false means return without
            // registering after the rules are already updated, and a stored true means register
            // again.
            if (!PreferenceUtil.isContainKey(getPreferenceKey())) {
                registerCaFence()
                PreferenceUtil.writeBoolean(getPreferenceKey(), true)
            } else if (!PreferenceUtil.readBoolean(getPreferenceKey(), false)) {
                return
            } else {
                registerCaFence()
            }
        }
    }

    // Entry point for Java callers: runs updateCaData on an injected scope
    fun updateBubbleDataForJava() {
        // The scope is resolved from Koin on each call and updateCaData runs asynchronously, so
        // this returns before the update finishes.
        val scope: CoroutineScope by inject()
        scope.launch { updateCaData() }
    }
}
