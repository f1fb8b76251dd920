/*
 * Returns the result of QrOcrResult.FACTORY.createSingle() for every index; the index itself is
 * never read.
 */
package app.ixbeto.sheet

import ocr.result.QrOcrResult

class DefaultSheetFactory : SubSheetProvider {
    override fun getSubSheetProvider(index: Int): QrOcrResult {
        return QrOcrResult.FACTORY.createSingle()
    }
}
