package app.gesture.zoom;

/**
 * The zoom limits of a gesture image view. Kotlin callers read them as properties
 * ({@code config.minZoom}) or by their getters.
 */
public interface GestureConfig {
    float getMinZoom();

    /** At or below it a double tap zooms in to {@link #getDefaultMaxScale()}, above it back to the minimum. */
    float getMiddleZoom();

    float getMaxZoom();

    /** Sets the minimum (the scale that fits the picture to the view); maximum and middle follow it. */
    void updateZoomLimits(float minScale);

    /** The scale applied at each step of a pinch that keeps shrinking below the minimum. */
    float getScaleStep();

    /** The pinch factor under which such a pinch no longer follows the fingers. */
    float getDefaultScale();

    /** The scale a double tap zooms in to. */
    float getDefaultMaxScale();
}
