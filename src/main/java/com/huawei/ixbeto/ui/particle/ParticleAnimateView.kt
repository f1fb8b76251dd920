/*
 * Delegates ParticleAnimate to one concrete view chosen at construction from
 * ParticleConfig.isTonyEnabled, and forwards start and stop to it. Reading the lazy config in the
 * initializer resolves it at once, so ParticleConfig must be registered before this view is
 * created.
 */
package com.huawei.ixbeto.ui.particle

import android.widget.RelativeLayout
import com.huawei.hag.abilitykit.proguard.ParticleAnimate
import com.huawei.hag.abilitykit.proguard.ParticleConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ParticleAnimateView(rootLayout: RelativeLayout) : ParticleAnimate, KoinComponent {
    private val configLazy = inject<ParticleConfig>()
    private val config
        get() = configLazy.value

    // The concrete animation is chosen once, when the view is created
    private val animateView: ParticleAnimate =
        if (config.isTonyEnabled) {
            // Passes rootLayout on to match the parameter that the factory destructures.
            get<TonyParticleAnimateView> { parametersOf(rootLayout) }
        } else {
            get<ScanAnimateView> { parametersOf(rootLayout) }
        }


    override fun start() {
        animateView.start()
    }

    override fun stop() {
        animateView.stop()
    }

}
