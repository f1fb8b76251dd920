/*
 * Generic suspending contract that turns one input into a nullable result.
 */
package app.elravik.classify

interface ClassifyProcessor<T, R> {
    suspend fun process(input: T): R?
}
