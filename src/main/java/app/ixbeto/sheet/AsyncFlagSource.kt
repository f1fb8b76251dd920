/*
 * Source with a synchronous enabled check and a suspending fetch that may return no QrOcrResult.
 */
package app.ixbeto.sheet

import ocr.result.QrOcrResult

interface AsyncFlagSource {
    fun isEnabled(): Boolean

    suspend fun fetchItems(forceRefresh: Boolean): QrOcrResult?
}
