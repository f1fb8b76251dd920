/*
 * Contract for three Boolean queries: full screen, dark mode and whether haptics are enabled.
 */
package app.ixbeto.sheet

interface FeatureToggles {
    fun isFullScreen(): Boolean
    fun isDarkMode(): Boolean
    fun isHapticEnabled(): Boolean
}
