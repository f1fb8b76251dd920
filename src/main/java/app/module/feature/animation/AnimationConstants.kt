package app.module.feature.animation

/**
 * The fade of the immersive screen's mask layers: from transparent to opaque.
 */
object AnimationConstants {
    const val ANIMATION_START_OPACITY = 0
    const val ANIMATION_END_OPACITY = 1
    const val ANIMATION_DURATION = 300
}
