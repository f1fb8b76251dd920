/*
 * Single-method observer that is handed a SheetController on update.
 */
package app.ocr.result

import app.ixbeto.sheet.SheetController

interface Observer {
    fun onUpdate(sheet: SheetController)
}
