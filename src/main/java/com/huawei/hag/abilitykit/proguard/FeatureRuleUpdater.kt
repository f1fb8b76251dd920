package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Brings the feature configuration up to date from the cloud and tells whether the scene's
 * feature (its grey state) is open for this device.
 */
class FeatureRuleUpdater : KoinComponent {
    private val writer: FeatureConfigWriter by inject()
    private val reader: FeatureConfigReader by inject()

    suspend fun updateAllList(): Boolean {
        writer.updateFeatureConfig()
        val open = reader.getFeatureGreyState(scene)
        Logger.info(TAG, "feature $scene open: $open")
        return open
    }

    companion object {
        private const val TAG = "FeatureRuleUpdater"

        @Volatile
        private var scene: String = ""

        fun setScene(scene: String) {
            this.scene = scene
        }
    }
}
