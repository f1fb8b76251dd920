package textselect.menu

/**
 * Sealed class for text select operations
 */
sealed class TextSelectOperation
