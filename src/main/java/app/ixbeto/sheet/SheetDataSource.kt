/*
 * Contract of suspend calls that each yield a nullable QrOcrResult, plus bindFlow, which accepts a
 * pending Deferred result or null.
 */
package app.ixbeto.sheet

import kotlinx.coroutines.Deferred
import ocr.result.QrOcrResult

interface SheetDataSource {
    suspend fun refresh(): QrOcrResult?
    fun bindFlow(flow: Deferred<QrOcrResult?>?)
    suspend fun loadData(): QrOcrResult?
}
