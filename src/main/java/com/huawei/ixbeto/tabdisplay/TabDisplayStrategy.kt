/*
 * Chooses which tab id lists the screen gets, switching each list on whether the PrivacyController
 * from Koin reports available or shown. All three getters read that one lazily fetched controller.
 */
package com.huawei.ixbeto.tabdisplay

import app.privacy.area.PrivacyController
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class TabDisplayStrategy : KoinComponent {
    /**
     * Resolved from Koin on the first getter call, so PrivacyController must be registered by
     * then.
     */
    private val configLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<PrivacyController>() }

    /**
     * Available or shown gives tabs 0 and 2 (the text page); otherwise tabs 0, 3 and 2.
     */
    fun getTabIds(): List<Int> = if (getFeatureConfig().isAvailable() || getFeatureConfig().isShown()) {
        compactTabIds
    } else {
        defaultTabIds
    }

    /**
     * Either flag set gives no secondary tabs; otherwise only tab 3.
     */
    fun getSecondaryTabIds(): List<Int> = if (getFeatureConfig().isAvailable() || getFeatureConfig().isShown()) {
        emptyTabIds
    } else {
        secondaryTabIds
    }

    private fun getFeatureConfig() = configLazy.value

    companion object {
        val defaultTabIds = listOf(0, 3, 2)
        val compactTabIds = listOf(0, 2)
        val simpleTabIds = listOf(0)
        val secondaryTabIds = listOf(3)
        val extendedTabIds = listOf(3, 0)
        val reducedTabIds = listOf(0)
        val alternateTabIds = listOf(3)
        val emptyTabIds = emptyList<Int>()
    }

    /**
     * Either flag set gives just tab 0; otherwise tab 3 then tab 0.
     */
    fun getExtendedTabIds(): List<Int> = if (getFeatureConfig().isAvailable() || getFeatureConfig().isShown()) {
        reducedTabIds
    } else {
        extendedTabIds
    }
}
