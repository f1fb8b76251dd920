/*
 * Adds to SheetProvider a nullable Deferred that stands for a click event.
 */
package app.ixbeto.sheet.contract

import kotlinx.coroutines.Deferred

interface ClickableSheetProvider : SheetProvider {
    fun getClickEvent(): Deferred<Unit>?
}
