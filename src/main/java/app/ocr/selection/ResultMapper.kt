package app.ocr.selection

/**
 * Abstract base class with three type parameters.
 */
abstract class ResultMapper<T, R, U> {
    abstract fun convert(result: R): U
}
