package com.huawei.ixbeto.taokouling.common

import com.huawei.hag.abilitykit.proguard.CaClientManager
import com.huawei.hag.abilitykit.proguard.CaDataRepository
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
    var unregisterCallback: (() -> Unit)? = null
    private val caDataRepository: CaDataRepository by inject()

    abstract val dataSource: CaClientManager

    abstract fun getLogTag(): String
    abstract fun getFeatureKey(): String
    abstract fun getPreferenceKey(): String

    abstract suspend fun updateFeatureData()

    /**
     * Subclasses supply the feature key, the preference key, the CA client and the data refresh,
     * and this class decides when to register.
     */
    suspend fun registerClient() {
        Logger.info(getLogTag(), "registerCaClient")
        dataSource.register()
    }

    fun unregisterClient() {
        Logger.info(getLogTag(), "unregisterCaClient")
        dataSource.unregister(false)
        // The callback also runs when the feature is found switched off.
        unregisterCallback?.invoke()
    }

    suspend fun updateBubbleData() {
        Logger.info(getLogTag(), "updateCommonBubbleData")
        if (!featureConfigReader.getFeatureGreyState(getFeatureKey())) {
            Logger.info(getLogTag(), "isInAbTest: false")
            // Removing the key means that when the feature is re-enabled, it is handled as a first
            // enable again.
            PreferenceUtil.removeKey(getPreferenceKey())
            unregisterClient()
        } else {
            updateFeatureData()
            // No key means first enable: register and store true. A stored false keeps the data
            // refreshed but leaves the client unregistered.
            if (!PreferenceUtil.isContainKey(getPreferenceKey())) {
                registerClient()
                PreferenceUtil.writeBoolean(getPreferenceKey(), true)
            } else if (!PreferenceUtil.readBoolean(getPreferenceKey(), false)) {
                return
            } else {
                registerClient()
            }
        }
    }

    // Entry point for Java callers: runs updateBubbleData on an injected scope
    fun updateBubbleDataForJava() {
        // The scope is resolved on each call.
        val scope: CoroutineScope by inject()
        scope.launch { updateBubbleData() }
    }
}
