/*
 * Applies each of its child steps to the same particle at the same time, in the order they were
 * added. If two children set the same property, the later one wins.
 */
package app.animation.step;

import androidx.annotation.NonNull;

import app.particle2.BitmapParticle;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of animation steps applied together.
 *
 */
public class StepGroup implements AnimationStep {
    public List<AnimationStep> steps = new ArrayList<>();

    @Override
    public void apply(@NonNull BitmapParticle particle, long applyTime) {
        for (AnimationStep step : steps) {
            step.apply(particle,applyTime);
        }
    }

    public void add(AnimationStep animationStep) {
        // The list is public and may be replaced from outside, so add rebuilds it when it is null.
        if (steps == null) {
            steps = new ArrayList<>();
        }
        steps.add(animationStep);
    }
}
