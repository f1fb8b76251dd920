/*
 * Extends the base mask contract with mode entry and exit, action reporting and refresh.
 */
package app.mask

interface MaskModeController : MaskController {
    fun onEnterMode()

    fun onExitMode()

    fun reportAction(type: String, count: Int, extraData: String)

    fun refresh()
}
