/*
 * Chains particle modifiers so that one apply call runs every added modifier on the same particle,
 * in the order they were added.
 */
package app.particle.modifier;

import java.util.ArrayList;
import java.util.List;

import app.particle2.BitmapParticle;

/**
 * CompositeModifier
 *
 **/
public class CompositeModifier implements ParticleModifier {
    /**
     * modifiers
     */
    public List<ParticleModifier> modifiers;

    /**
     * 构造函数
     */
    public CompositeModifier() {
        this.modifiers = new ArrayList<ParticleModifier>();
    }

    @Override
    public void apply(BitmapParticle particle) {
        // When two modifiers write the same particle field, the later one in the list wins.
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(particle);
        }
    }

    /**
     * addModifier
     *
     * @param modifier ParticleModifier
     */
    public void addModifier(ParticleModifier modifier) {
        // The list field is public and not final, so it is recreated here if it was set to null.
        if (modifiers == null) {
            modifiers = new ArrayList<ParticleModifier>();
        }
        modifiers.add(modifier);
    }
}
