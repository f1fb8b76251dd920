/*
 * Acts as an AsyncFlagSource that is switched off: isEnabled reports false, and fetchItems ignores
 * its flag and returns a QrOcrResult built from a fixed name string.
 */
package app.detection.cloud

import app.ixbeto.sheet.AsyncFlagSource
import ocr.result.QrOcrResult

class PageDetectionRequestHelperImpl : AsyncFlagSource {

    override fun isEnabled(): Boolean {
        return false
    }

    override suspend fun fetchItems(flag: Boolean): QrOcrResult {
        return QrOcrResult("IxbeToPageDetectionCloudRequestHelperImpl")
    }
}
