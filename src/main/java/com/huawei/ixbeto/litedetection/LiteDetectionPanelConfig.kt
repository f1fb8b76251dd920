/*
 * Sets the lite detection panel's type list. apply clears the settings and then sets defaultOrder
 * as both the current and the default types, while reset only clears them. The module binds the
 * settings as a single instance, so every config changes the same object.
 */
package com.huawei.ixbeto.litedetection

import com.huawei.hag.abilitykit.proguard.LiteDetectionPanelSettings
import com.huawei.hag.abilitykit.proguard.LiteDetectionState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiteDetectionPanelConfig : LiteDetectionState, KoinComponent {

    private val settings by inject<LiteDetectionPanelSettings>()

    override fun apply() {
        getConfig().reset()
        getConfig().setTypes(defaultOrder)
        getConfig().setDefaultTypes(defaultOrder)
    }

    override fun reset() {
        getConfig().reset()
    }

    fun getConfig(): LiteDetectionPanelSettings {
        return settings
    }

    companion object {
        val defaultOrder: List<Int> = listOf(2)
    }
}
