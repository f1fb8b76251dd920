/*
 * Decides whether a floating banner shows for a type by mapping it through an injected
 * Positionable and testing for index 2.
 */
package com.huawei.ixbeto.sheetuikit.banner

import app.ocr.result.Positionable
import com.huawei.hag.abilitykit.proguard.FloatBannerChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class IxbeToFloatBannerHelper : FloatBannerChecker, KoinComponent {
    /**
     * Resolved from Koin on first read of config, not at construction.
     */
    private val configLazy: Lazy<Positionable> = inject()

    private val config: Positionable
        get() = this.configLazy.value

    override fun shouldShowBanner(type: Int): Boolean {
        return (config.toIndex(type) == 2)
    }
}
