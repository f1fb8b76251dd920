/*
 * Sets a particle's scale from an initial value toward a target value while the apply time is
 * within [startTime, endTime], shaped by the given interpolator; at other times apply does
 * nothing. A value of -1 for either end resolves to the particle's initial scale on each call.
 */
package app.animation.step;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.particle2.BitmapParticle;

/**
 * particle scale animation.
 *
 */
public class ScaleStep implements AnimationStep {
    public long startTime;

    public long endTime;

    /**
     * A long here, but the numerator in apply is made float, so the division is still floating
     * point.
     */
    public long duration;

    public Interpolator interpolator;

    public float initialScale;

    public float targetScale;

    public ScaleStep(float initialScale, float targetScale, long startTime, long endTime, @NonNull Interpolator interpolator) {
        this.initialScale = initialScale;
        this.targetScale = targetScale;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = endTime - startTime;
        this.interpolator = interpolator;
    }

    /**
     * A target of -1 means the particle's initial scale, which lets a step return to it.
     */
    public final float resolveTargetScale(BitmapParticle particle) {
        return targetScale == -1f ? particle.getInitialScale() : targetScale;
    }

    @VisibleForTesting
    public float getInitialScale(BitmapParticle particle) {
        // -1 means the particle's initial scale, not its current one, which apply overwrites.
        return initialScale == -1f ? particle.getInitialScale() : initialScale;
    }

    @VisibleForTesting
    public float getValueIncrement(BitmapParticle particle) {
        float startValue = getInitialScale(particle);
        float endValue = resolveTargetScale(particle);
        return endValue - startValue;
    }

    @Override
    public void apply(@NonNull BitmapParticle particle, long applyTime) {
        // Both bounds are inclusive.
        if (applyTime < startTime || applyTime > endTime) {
            return;
        }

        float elapsedProportion = ((applyTime - startTime) * 1f) / duration;
        float interpolatedPropotion = interpolator.getInterpolation(elapsedProportion);
        // Example: initial -1 on a particle with initial scale 1.0, target 2.0 and interpolated
        // 0.25 gives 1.0 + 1.0 * 0.25 = 1.25.
        float curScale = getInitialScale(particle) + getValueIncrement(particle) * interpolatedPropotion;
        particle.setScale(curScale);
    }
}
