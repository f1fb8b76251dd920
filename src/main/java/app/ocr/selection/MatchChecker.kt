package app.ocr.selection

// Checks if a match condition is met.
interface MatchChecker {
    // True if matched.
    val isMatched: Boolean
}
