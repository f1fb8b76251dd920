/*
 * Shows a dialog only while its activity is not finishing, and reports whether it showed it.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import app.log.Logger

object DialogUtil {

    @JvmStatic
    fun showDialogSafely(dialog: Dialog, activity: Activity?): Boolean {
        if (activity == null) {
            Logger.error("dialogSafelyShow", "activity is null")
            return false
        }
        if (!activity.isFinishing) {
            dialog.show()
        }
        // isFinishing is read again here, so the result reflects the activity's state after
        // show().
        return !activity.isFinishing
    }
}
