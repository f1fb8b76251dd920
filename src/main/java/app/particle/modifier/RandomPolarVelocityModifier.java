package app.particle.modifier;

import com.huawei.scanner.basicmodule.util.basic.RandomUtil;

import app.particle2.BitmapParticle;

/**
 * 随机ParticleModifier
 *
 **/
public class RandomPolarVelocityModifier implements ParticleModifier {
    /**
     * minSpeed
     */
    public float minSpeed;

    /**
     * maxSpeed
     */
    public float maxSpeed;

    /**
     * angleMin
     */
    public int angleMin;

    /**
     * angleMax
     */
    public int angleMax;

    /**
     * 构造函数
     *
     * @param minSpeed minSpeed
     * @param maxSpeed maxSpeed
     * @param angleMin angleMin
     * @param angleMax angleMax
     */
    public RandomPolarVelocityModifier(float minSpeed, float maxSpeed, int angleMin, int angleMax) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.angleMin = angleMin;
        this.angleMax = angleMax;

        // The swap first keeps angleMin not above angleMax. Both ends are then shifted together
        // until angleMin is not negative: a range of -30 to 30 becomes 330 to 390.
        if (this.angleMin > this.angleMax) {
            int temp = this.angleMin;
            this.angleMin = this.angleMax;
            this.angleMax = temp;
        }
        while (this.angleMin < 0) {
            this.angleMin += 360;
            this.angleMax += 360;
        }
        while (this.angleMax < 0) {
            this.angleMax += 360;
        }
    }

    @Override
    public void apply(BitmapParticle particle) {
        if (particle == null) {
            return;
        }
        float speed = minSpeed + RandomUtil.nextFloat(maxSpeed - minSpeed);
        int angle;
        if (angleMax != angleMin) {
            angle = angleMin + RandomUtil.nextInt(angleMax - angleMin);
        } else {
            angle = angleMin;
        }
        double rad = Math.toRadians(angle);
        particle.setVelocityX((float) (Math.cos(rad) * speed));
        particle.setVelocityY((float) (Math.sin(rad) * speed));
        // Adding 90 degrees turns the particle across its direction of travel. An angle of 0,
        // moving along +x, gets rotation 90.
        angle = angle + 90;
        particle.setInitialRotation(angle);
    }
}
