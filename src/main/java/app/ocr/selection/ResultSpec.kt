package app.ocr.selection

/**
 * Result specification.
 * <T> The type of search base result.
 */
interface ResultSpec<T : SearchBase>
