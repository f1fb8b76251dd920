package app.ocr.selection

/**
 * Result source.
 * <T> The type of search base result.
 */
interface ResultSource<T : SearchBase>
