/*
 * Gives a particle a random alpha within the given bounds and stores the same value as its maximum
 * alpha.
 */
package app.particle.modifier;

import com.huawei.scanner.basicmodule.util.basic.RandomUtil;

import app.particle2.BitmapParticle;

/**
 * RandomAlphaModifier
 *
 **/
public class RandomAlphaModifier implements ParticleModifier {
    /**
     * mAlphaMin
     */
    public int mAlphaMin;

    /**
     * mAlphaMax
     */
    public int mAlphaMax;

    /**
     * 构造函数
     *
     * @param alphaMin 最小Alpha
     * @param alphaMax 最大Alpha
     */
    public RandomAlphaModifier(int alphaMin, int alphaMax) {
        mAlphaMin = alphaMin;
        mAlphaMax = alphaMax;
    }

    @Override
    public void apply(BitmapParticle particle) {
        if (particle == null) {
            return;
        }
        int alpha;
        // The random part is offset by the minimum: with bounds 50 and 150 the alpha is 50 +
        // nextInt(100). Equal bounds skip the random call and use the minimum directly.
        if (mAlphaMax != mAlphaMin) {
            alpha = RandomUtil.nextInt(mAlphaMax - mAlphaMin) + mAlphaMin;
        } else {
            alpha = mAlphaMin;
        }
        particle.setAlpha(alpha);
        particle.setMaxAlpha(alpha);
    }
}
