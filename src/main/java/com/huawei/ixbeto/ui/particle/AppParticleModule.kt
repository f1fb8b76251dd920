/*
 * Registers Koin factories, so every lookup builds a new instance from the parameters the caller
 * supplies through parametersOf. The ParticleAnimate binding builds ParticleAnimateView, which
 * resolves one of the concrete animation views registered here and hands on the same
 * RelativeLayout.
 */
package com.huawei.ixbeto.ui.particle

import android.content.Context
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.huawei.hag.abilitykit.proguard.ParticleAnimate
import com.huawei.ixbeto.sheetuikit.mask.particle.DefaultParticleAnimateView
import org.koin.dsl.module

val appParticleModule = module(createdAtStart = false) {

    //魔术公开面用
    factory<ParticleAnimate> { (rootLayout: RelativeLayout) ->
        ParticleAnimateView(rootLayout)
    }
    //魔术实现
    factory { (rootLayout: RelativeLayout) ->
        TonyParticleAnimateView(rootLayout)
    }
    //魔术实现(来自sheetuikit)
    factory { (rootLayout: RelativeLayout) ->
        DefaultParticleAnimateView(rootLayout)
    }
    //魔术默认实现
    factory { (rootLayout: RelativeLayout) ->
        ScanAnimateView(rootLayout)
    }
    // Plain views are resolved by type and built from a Context the caller supplies.
    factory { (context: Context) -> LottieAnimationView(context) }

    factory { (context: Context) -> FrameLayout(context) }
}
