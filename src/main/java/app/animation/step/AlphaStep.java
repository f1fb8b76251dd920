/*
 * Sets a particle's alpha from an initial value toward a target value while the apply time is
 * within [startTime, endTime], shaped by the given interpolator; outside that window apply leaves
 * the particle untouched. A value of -1 for either end resolves to the particle's max alpha at
 * each call.
 */
package app.animation.step;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.particle2.BitmapParticle;

/**
 * particle alpha animation.
 *
 */
public class AlphaStep implements AnimationStep {
    public long startTime;

    public long endTime;

    /**
     * Stored as a float so the division in apply is floating point; if startTime equals endTime,
     * the one accepted time gives 0 / 0, which is NaN.
     */
    public float duration;

    public Interpolator interpolator;

    public int initialAlpha;

    public int targetAlpha;

    public AlphaStep(int initialAlpha, int targetAlpha, long startTime, long endTime, @NonNull Interpolator interpolator) {
        this.initialAlpha = initialAlpha;
        this.targetAlpha = targetAlpha;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = endTime - startTime;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(@NonNull BitmapParticle particle, long applyTime) {
        // Both bounds are inclusive.
        if (applyTime < startTime || applyTime > endTime) {
            return;
        }

        float elapsedProportion = ((applyTime - startTime) * 1f) / duration;
        float interpolatedPropotion = interpolator.getInterpolation(elapsedProportion);
        // The int cast truncates; e.g. 255 toward 0 at interpolated 0.5 gives 255 - 127.5 = 127.5,
        // which becomes 127.
        int curAlpha = (int) (getInitialAlpha(particle) + interpolatedPropotion * getValueIncrement(particle));
        particle.setAlpha(curAlpha);
    }

    @VisibleForTesting
    public int getInitialAlpha(BitmapParticle particle) {
        // -1 means the particle's max alpha, not its current one, which apply overwrites.
        return initialAlpha == -1 ? particle.getMaxAlpha() : initialAlpha;
    }

    @VisibleForTesting
    public int getValueIncrement(BitmapParticle particle) {
        int startValue = getInitialAlpha(particle);
        // A target of -1 also resolves to the particle's max alpha, so -1 at both ends gives an
        // increment of 0.
        int endValue = targetAlpha == -1 ? particle.getMaxAlpha() : targetAlpha;
        return endValue - startValue;
    }
}
