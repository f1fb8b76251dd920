/*
 * Shared alpha bounds and a millisecond duration for animations.
 */
package app.animation;

public class AnimConstants {
    public static final Float ALPHA_MIN = 0.0F;
    public static final Float ALPHA_MAX = 1.0F;
    public static final Long DURATION_MS = 400L;
}
