/*
 * Sets the particle's acceleration, not its velocity. A random angle in degrees and a random
 * magnitude are turned into X and Y acceleration components.
 */
package app.particle.modifier;

import com.huawei.scanner.basicmodule.util.basic.RandomUtil;

import app.particle2.BitmapParticle;

/**
 * RandomVelocityModifier
 *
 **/
public class RandomVelocityModifier implements ParticleModifier {
    /**
     * mSpeedMin
     */
    public float mSpeedMin;

    /**
     * mSpeedMax
     */
    public float mSpeedMax;

    /**
     * mAngleMin
     */
    public int mAngleMin;

    /**
     * mAngleMax
     */
    public int mAngleMax;

    /**
     * 构造函数
     *
     * @param speedMin 最小速度
     * @param speedMax 最大速度
     * @param angleMin 最小角度
     * @param angleMax 最大角度
     */
    public RandomVelocityModifier(float speedMin, float speedMax, int angleMin, int angleMax) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mAngleMin = angleMin;
        mAngleMax = angleMax;
    }

    @Override
    public void apply(BitmapParticle particle) {
        if (particle == null) {
            return;
        }
        int angle;
        // Equal angle bounds skip the random call. Otherwise, bounds 0 and 90 give 0 +
        // nextInt(90).
        if (mAngleMax != mAngleMin) {
            angle = mAngleMin + RandomUtil.nextInt(mAngleMax - mAngleMin);
        } else {
            angle = mAngleMin;
        }
        // Degrees to radians: 90 becomes about 1.5708, so cos is near 0 and sin near 1, putting
        // almost all of the magnitude into accelY.
        float rad = (float) (angle * Math.PI / 180);
        double speed = mSpeedMin + RandomUtil.nextFloat(mSpeedMax - mSpeedMin);
        // BitmapParticle.update multiplies these by elapsed squared, so they act per squared unit
        // of elapsed time.
        particle.setAccelX((float) (Math.cos(rad) * speed));
        particle.setAccelY((float) (Math.sin(rad) * speed));
    }
}
