/*
 * Picks a random starting scale between min and max and writes it as both the current and the
 * initial scale of the particle.
 */
package app.particle.modifier;

import com.huawei.scanner.basicmodule.util.basic.RandomUtil;

import app.particle2.BitmapParticle;

/**
 * RandomScaleModifier
 *
 **/
public class RandomScaleModifier implements ParticleModifier {
    /**
     * min
     */
    public float min;

    /**
     * max
     */
    public float max;

    /**
     * 构造函数
     *
     * @param min 最小缩放比例
     * @param max 最大缩放比例
     */
    public RandomScaleModifier(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply(BitmapParticle particle) {
        if (particle == null) {
            return;
        }
        // With min 0.5 and max 1.5 this is 0.5 + nextFloat(1.0).
        float initScale = min + RandomUtil.nextFloat(max - min);
        particle.setScale(initScale);
        particle.setInitialScale(initScale);
    }
}
