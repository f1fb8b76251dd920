package app.ocr.selection

/**
 * A dummy matcher that always returns false.
 *
 * Provides a placeholder implementation for [MatchChecker].
 */
class NoMatchChecker : MatchChecker {
    // Always returns false.
    override val isMatched: Boolean
        get() = false
}
