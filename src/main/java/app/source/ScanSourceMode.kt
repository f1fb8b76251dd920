/*
 * Keeps process-wide, mutable scan mode state in a singleton and answers queries by comparing mode
 * strings. Callers write mode and lastMode directly, and each query reads their current values.
 */
package app.source

object ScanSourceMode {
    @JvmField
    var mode: String = "NORMAL"

    @JvmField
    var longScreenshot = false

    @JvmField
    var lastMode: String = "NORMAL"

    // Collapses a detailed source type into the source type it belongs to
    @JvmStatic
    fun mapSourceType(minorSourceType: String): String {
        // For example, "SCREENSHOT_TEXT" becomes "SCREENSHOT", and an unlisted value passes
        // through unchanged.
        val sourceType = when (minorSourceType) {
            "SHARE_MOSAIC" -> "SHARE"
            "SCREENSHOT_SHOPPING",
            "SCREENSHOT_TEXT",
            "SCREENSHOT_MOSAIC" -> "SCREENSHOT"
            "TEXT_MOSAIC" -> "NORMAL"
            "SUGGESTION_TRANSLATION" -> "suggestion"
            else -> minorSourceType
        }
        return sourceType
    }

    fun getMode(): String {
        return mode
    }

    fun isLongScreenshotActive(): Boolean {
        return longScreenshot || isLongScreenshotMode()
    }

    fun isLongScreenshotMode(): Boolean {
        return mode == "LONG_SCREEN_SHOT"
    }

    fun isPhotoMode(): Boolean {
        // Because && binds tighter than ||, NORMAL counts as photo only when lastMode is PHOTO.
        return mode == "PHOTO" || mode == "NORMAL" && lastMode == "PHOTO"
    }

    fun isRecognizeText(): Boolean {
        return mode == "TEXT"
    }

    fun isPhotoOrBrowserMode(): Boolean {
        return isPhotoMode() || mode == "browser"
    }
}
