package app.animation.step;

import androidx.annotation.NonNull;

import app.particle2.BitmapParticle;

/**
 * an animation step used to change a particle's property.
 */
public interface AnimationStep {
    /**
     * apply the animation value for the given time.
     *
     * @param particle Particle to apply this animation on
     * @param applyTime the time when apply animation.
     */
    void apply(@NonNull BitmapParticle particle, long applyTime);
}
