/*
 * Both flags are constant: isLegacyMode and isPreviewMode always return false.
 */
package app.util;

public final class FlagUtils {
    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isPreviewMode() {
        return false;
    }
}
