/*
 * Maps an integer type to a QrOcrResult that is never null by signature.
 */
package app.ixbeto.sheet

import ocr.result.QrOcrResult

interface SubSheetProvider {
    fun getSubSheetProvider(type: Int): QrOcrResult
}
