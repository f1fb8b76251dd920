/*
 * Holds one bitmap particle's position, motion, rotation, scale and alpha, and draws it on a
 * canvas. Modifiers fill in starting values through the setters, and setLifetimeAndPosition places
 * the particle by its centre. start records the start time and an AnimationStep. Each frame,
 * update moves the particle from its start point by velocity and acceleration terms and passes it
 * to the step; update returns false once the lifetime has passed. draw then renders the bitmap
 * with the current rotation, scale, translation and alpha.
 */
package app.particle2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;

import app.animation.step.AnimationStep;

import org.koin.java.KoinJavaComponent;

/**
 * BitmapParticle
 *
 */
public class BitmapParticle {
    /**
     * x coordinates
     */
    public float x;

    /**
     * y coordinates
     */
    public float y;

    /**
     * Top-left start position, equal to the centre passed to setLifetimeAndPosition minus half the
     * bitmap size. All movement in update is measured from here.
     */
    public float startX;

    public float startY;

    /**
     * paint
     */
    public Paint paint;

    /**
     * bitmap
     */
    public Bitmap bitmap;

    /**
     * accelX 加速度
     */
    public float accelX;

    /**
     * accelY 加速度
     */
    public float accelY;

    /**
     * 生命周期
     */
    public long lifeTime;

    /**
     * pivotX
     */
    public int pivotX;

    /**
     * pivotY
     */
    public int pivotY;

    /**
     * 初始缩放，默认值是 1.0
     */
    public float initialScale = 1.0f;

    /**
     * maxAlpha
     */
    public int maxAlpha = 255;
    /**
     * scale
     */
    public float scale = 1.0f;

    /**
     * alpha
     */
    public int alpha = 255;

    /**
     * 初始旋转角度
     */
    public float initialRotation = 0.0f;

    /**
     * X方向的速度
     */
    public float velocityX = 0.0f;

    /**
     * Y方向的速度
     */
    public float velocityY = 0.0f;

    /**
     * 角速度 (degrees/sec)
     */
    public float angularVelocity = 0.0f;

    /**
     * 旋转角度
     */
    public float rotation;

    /**
     * startTime
     */
    public long startTime;

    /**
     * 动画更新
     */
    public AnimationStep updater;

    /**
     * matrix
     */
    public Matrix matrix = KoinJavaComponent.get(Matrix.class);

    /**
     * 更新位置和旋转，超过生命周期返回 false
     *
     * @param currentTime long
     * @return boolean
     */
    public boolean update(long currentTime) {
        // An elapsed time equal to lifeTime still updates; only a strictly greater value ends the
        // particle, and in that case the step is not applied.
        long elapsed = currentTime - startTime;
        if (elapsed > lifeTime) {
            return false;
        } else {
            // Position is start + v·t + a·t², with no one-half factor. For example, startX 100,
            // velocityX 0.1, accelX 0.001 and elapsed 100 give 100 + 10 + 10 = 120.
            x = startX + velocityX * elapsed + accelX * elapsed * elapsed;
            y = startY + velocityY * elapsed + accelY * elapsed * elapsed;
            // angularVelocity is per second and elapsed is divided by 1000, so 90 degrees per
            // second with elapsed 500 adds 45 degrees.
            rotation = initialRotation + angularVelocity * elapsed / 1000.0f;
        }
        // The step receives the same elapsed value after position and rotation are computed. It is
        // called without a null check, so start must have run first.
        updater.apply(this, elapsed);
        return true;
    }

    /**
     * 构造函数
     */
    public BitmapParticle() {
        // setFlags replaces the Paint's whole flag set with anti-aliasing only.
        this.paint = KoinJavaComponent.get(Paint.class);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 构造函数
     *
     * @param bitmap Bitmap
     */
    public BitmapParticle(@NonNull Bitmap bitmap) {
        this();
        this.bitmap = bitmap;
    }

    /**
     * start
     *
     * @param startTime long
     * @param updater   AnimationStep
     */
    public void start(long startTime, AnimationStep updater) {
        this.startTime = startTime;
        this.updater = updater;
    }

    /**
     * 设置生命周期和位置
     *
     * @param lifeTime 生命周期
     * @param x        粒子在屏幕上的中心点X坐标
     * @param y        粒子在屏幕上的中心点Y坐标
     */
    public void setLifetimeAndPosition(long lifeTime, float x, float y) {
        // Needs a bitmap, which the no-argument constructor leaves null. Integer halving: a 101 by
        // 51 bitmap gives a pivot of 50, 25, so a centre x of 200 starts at 150.
        pivotX = bitmap.getWidth() / 2;
        pivotY = bitmap.getHeight() / 2;
        startX = x - pivotX;
        startY = y - pivotY;
        this.x = startX;
        this.y = startY;
        this.lifeTime = lifeTime;
    }

    /**
     * draw
     *
     * @param canvas Canvas
     */
    public void draw(@NonNull Canvas canvas) {
        // The matrix is reset each draw so transforms do not pile up across frames. Rotation and
        // scale act about the bitmap centre, and the translation comes last so it is neither
        // rotated nor scaled.
        matrix.reset();
        // rotate
        matrix.postRotate(rotation, pivotX, pivotY);
        // scale
        matrix.postScale(scale, scale, pivotX, pivotY);
        // move
        matrix.postTranslate(x, y);
        // Alpha is set on the paint before drawing. A bitmap that BitmapUtil reports as empty is
        // not drawn.
        paint.setAlpha(alpha);
        if (!BitmapUtil.isEmptyBitmap(bitmap)) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public int getMaxAlpha() {
        return maxAlpha;
    }

    public float getInitialScale() {
        return initialScale;
    }

    public float getScale() {
        return scale;
    }

    public void setAccelX(float accelX) {
        this.accelX = accelX;
    }

    public void setAccelY(float accelY) {
        this.accelY = accelY;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public void setInitialRotation(float initialRotation) {
        this.initialRotation = initialRotation;
    }

    public void setInitialScale(float initialScale) {
        this.initialScale = initialScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * Restores only scale and alpha to their defaults; position, motion, rotation and maxAlpha are
     * left unchanged.
     */
    public void reset() {
        scale = 1.0f;
        alpha = 255;
    }
}
