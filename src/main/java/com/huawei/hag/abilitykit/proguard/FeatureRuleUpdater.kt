package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Brings the feature configuration up to date from the cloud and tells whether the scene's
 * feature (its grey state) is open for this device: the scene "taokouling" is the feature of that
 * name, the scene "express" the feature "expressRules".
 */
class FeatureRuleUpdater : KoinComponent {
    private val writer: FeatureConfigWriter by inject()
    private val reader: FeatureConfigReader by inject()

    suspend fun updateAllList(): Boolean {
        writer.updateFeatureConfig()
        val feature = FEATURES[scene] ?: scene
        val open = reader.getFeatureGreyState(feature)
        Logger.info(TAG, "feature $feature open: $open")
        return open
    }

    companion object {
        private const val TAG = "FeatureRuleUpdater"

        /** The feature of a scene where the two names differ (the parcel rules' feature). */
        private val FEATURES = mapOf("express" to "expressRules")

        @Volatile
        private var scene: String = ""

        fun setScene(scene: String) {
            this.scene = scene
        }
    }
}
