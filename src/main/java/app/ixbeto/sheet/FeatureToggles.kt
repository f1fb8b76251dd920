package app.ixbeto.sheet

/**
 * Boolean switches for full screen, sheet dark mode and haptics.
 */
interface FeatureToggles {
    fun isFullScreenEnable(): Boolean
    fun sheetDarkModeEnable(): Boolean
    fun isHapticEnabled(): Boolean
}
