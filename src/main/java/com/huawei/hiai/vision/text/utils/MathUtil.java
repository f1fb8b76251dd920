/*
 * Thin wrappers over Math.min and Math.max; the float min first treats values closer than 1e-6 as
 * equal and then returns the first argument.
 */
package com.huawei.hiai.vision.text.utils;

public class MathUtil {
    private static final float FLOATING_POINT_NUMBER = -0.0f;
    private static final float EPSILON = 1e-6f;
    private static long negativeZeroFloatBits = Float.floatToRawIntBits(FLOATING_POINT_NUMBER);
    private MathUtil() {
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static float min(float a, float b) {
        // Example: min(1.0000005f, 1.0f) returns 1.0000005f, because the difference is below
        // EPSILON.
        if (Math.abs(a - b) < EPSILON) {
            return a;
        }

        if (a == 0 && b == 0 && Float.floatToRawIntBits(b) == negativeZeroFloatBits) {
            return b;
        }

        return Math.min(a, b);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
