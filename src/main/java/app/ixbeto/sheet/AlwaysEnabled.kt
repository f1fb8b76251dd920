/*
 * ReadyChecker that reports ready on every call, with no condition or state.
 */
package app.ixbeto.sheet

import app.ocr.selection.ReadyChecker

class AlwaysEnabled : ReadyChecker {
    override fun isReady(): Boolean = true
}
