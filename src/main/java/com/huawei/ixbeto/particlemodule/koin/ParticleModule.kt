/*
 * Tells Koin how to build the particle system and its helper objects; each entry is a factory, so
 * every injection gets a new instance. Parameterized entries take their constructor arguments from
 * the caller's parameters, by position.
 */
package com.huawei.ixbeto.particlemodule.koin

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.animation.step.StepGroup
import app.particle.modifier.CompositeModifier
import app.particle.modifier.RandomAlphaModifier
import app.particle.modifier.RandomPolarVelocityModifier
import app.particle.modifier.RandomScaleModifier
import app.particle.modifier.RandomVelocityModifier
import com.huawei.ixbeto.particlemodule.CoroutineParticleSystem
import org.koin.dsl.module

val particleModule = module {
    factory { Matrix() }
    factory { Paint() }
    factory { StepGroup() }
    factory { CompositeModifier() }
    // Callers pass two Float speeds, then two Int angles, in this order; a wrong count or type
    // fails when resolved.
    factory { (minSpeed: Float, maxSpeed:Float, minAngle: Int, maxAngle: Int) ->
        RandomVelocityModifier(minSpeed, maxSpeed, minAngle, maxAngle)
    }
    factory { (minAlpha: Int, maxAlpha:Int) ->
        RandomAlphaModifier(minAlpha, maxAlpha)
    }
    factory { (minScale: Float, maxScale:Float) ->
        RandomScaleModifier(minScale, maxScale)
    }
    factory { (minSpeed: Float, maxSpeed:Float, minAngle: Int, maxAngle: Int) ->
        RandomPolarVelocityModifier(minSpeed, maxSpeed, minAngle, maxAngle)
    }
    // Resolved with root, id, drawable and lifetime, in that order.
    factory { (root: ViewGroup, id: Int, drawable: Drawable, lifetime: Long) ->
        CoroutineParticleSystem(root, id, drawable, lifetime)
    }
}
