package app.particle.modifier;

import app.particle2.BitmapParticle;

/**
 * 粒子修改
 *
 */
public interface ParticleModifier {
    /**
     * 应用修改
     *
     * @param particle particle
     */
    void apply(BitmapParticle particle);
}
