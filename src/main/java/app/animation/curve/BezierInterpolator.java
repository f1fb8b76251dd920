/*
 * Maps an animation fraction through a cubic Bezier curve whose end points are fixed at (0, 0) and
 * (1, 1). getInterpolation first uses Newton iteration in solveT to find the curve parameter whose
 * x equals the input, then returns the curve's y at that parameter. sampleX and sampleY recompute
 * their coefficients into the shared coefficient fields on every call. sampleDerivativeX only
 * reads the x coefficients, so it depends on sampleX having run first; solveT keeps that order
 * within each iteration.
 */
package app.animation.curve;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Cubic Bezier interpolator from (0, 0) to (1, 1) with two control points.
 */
public class BezierInterpolator implements Interpolator {
    /**
     * Newton iteration stops once |x(t) - input| drops below 0.001.
     */
    private static final double EPSILON = 1.0e-3;
    /**
     * The loop counts from 1 to 13, so solveT takes at most 13 Newton steps.
     */
    private static final int ITERATION_STEP = 14;

    public PointF startControl;

    public PointF endControl;

    public PointF cubicCoefficient = new PointF();

    public PointF quadraticCoefficient = new PointF();

    public PointF linearCoefficient = new PointF();

    public BezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    public BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    /**
     * Only the x values are range-checked, so y control values outside [0, 1] let the output
     * overshoot below 0 or above 1.
     */
    public BezierInterpolator(PointF startPoint, PointF endPoint) throws IllegalArgumentException {
        if (startPoint == null || endPoint == null) {
            return;
        }
        if (startPoint.x < 0 || startPoint.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }

        if (endPoint.x < 0 || endPoint.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.startControl = startPoint;
        this.endControl = endPoint;

    }

    public final float sampleX(float progress) {
        // Evaluates x(t) = c t^3 + b t^2 + a t in Horner form; e.g. controls (0.25, 0.1) and
        // (0.25, 1) give a = 0.75, b = -0.75, c = 1, so x(1) = 0.75 - 0.75 + 1 = 1.
        linearCoefficient.x = 3 * startControl.x;
        quadraticCoefficient.x = 3 * (endControl.x - startControl.x) - linearCoefficient.x;
        cubicCoefficient.x = 1 - linearCoefficient.x - quadraticCoefficient.x;
        return progress * (linearCoefficient.x + (progress * (quadraticCoefficient.x + cubicCoefficient.x * progress)));
    }

    public final float sampleY(float progress) {
        linearCoefficient.y = 3 * startControl.y;
        quadraticCoefficient.y = 3 * (endControl.y - startControl.y) - linearCoefficient.y;
        cubicCoefficient.y = 1 - linearCoefficient.y - quadraticCoefficient.y;
        return progress * (linearCoefficient.y + (progress * (quadraticCoefficient.y + cubicCoefficient.y * progress)));
    }

    public final float sampleDerivativeX(float progress) {
        // This is the analytic derivative 3c t^2 + 2b t + a of sampleX's polynomial, using the
        // coefficients sampleX last stored.
        return linearCoefficient.x + progress * (2 * quadraticCoefficient.x + 3 * cubicCoefficient.x * progress);
    }

    // Newton's method: find the curve parameter whose x equals the input.
    public final float solveT(float x) {
        // The input x is the starting guess for t, which is exact for a linear curve.
        float guessT = x;
        for (int i = 1; i < ITERATION_STEP; i++) {
            float guessError = sampleX(guessT) - x;
            if (Math.abs(guessError) < EPSILON) {
                break;
            }
            // Newton update t -= (x(t) - target) / x'(t).
            guessT -= guessError / sampleDerivativeX(guessT);
        }

        return guessT;
    }

    @Override
    public float getInterpolation(float input) {
        float sampleT = solveT(input);
        return sampleY(sampleT);
    }
}
