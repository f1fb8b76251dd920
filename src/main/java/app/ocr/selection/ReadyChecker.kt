package app.ocr.selection

// Checks if an operation or state is ready.
interface ReadyChecker {
    // True if ready.
    fun isReady(): Boolean
}
