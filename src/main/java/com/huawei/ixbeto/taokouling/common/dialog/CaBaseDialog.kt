/*
 * Base for confirmation dialogs that sit on top of an activity. Subclasses supply the title, a
 * message format and three actions. showDialog builds an AlertDialog from a Koin-provided builder:
 * the positive button calls onConfirm, the negative button calls openRecommend, and the back key
 * calls onBackPressed, then dismisses the dialog and finishes the host activity.
 */
package com.huawei.ixbeto.taokouling.common.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import app.log.Logger
import com.huawei.taokouling.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.Locale

abstract class CaBaseDialog(private val activity: Activity) : KoinComponent {

    protected abstract val logTag: String

    protected abstract val dialogTitle: String

    /**
     * Must take exactly the recommend_title string as its only argument, for example through one
     * %s. A format that needs more arguments makes String.format throw.
     */
    protected abstract val messageFormat: String

    protected abstract fun onConfirm()

    protected abstract fun openRecommend()

    protected abstract fun onBackPressed()

    private val positiveListener =
        DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> onPositiveClick(dialog) }

    private val negativeListener =
        DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> onNegativeClick(dialog) }

    private fun onPositiveClick(dialog: DialogInterface) {
        Logger.info(logTag, "dialogPositiveClickListener")
        onConfirm()
    }

    private fun onNegativeClick(dialog: DialogInterface) {
        Logger.info(logTag, "goto recommendActivity.")
        openRecommend()
    }

    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            dialog.dismiss()
            // The host activity is finished along with the dialog, so backing out leaves no empty
            // activity behind.
            activity.finish()
        }
        // Only back is consumed; other keys reach the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    fun showDialog() {
        val title = dialogTitle
        // Locale.ENGLISH makes the formatting the same whatever the device locale is.
        val message = String.format(Locale.ENGLISH, messageFormat, activity.getString(R.string.recommend_title))
        val positiveText = activity.getString(R.string.accessibility_thirty_confirm)
        val negativeText = activity.getString(R.string.go_setting)
        val keyListener = DialogInterface.OnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            onBackKey(dialog, keyCode, event)
        }
        // Each call creates and shows a new dialog, so callers must avoid calling this twice for
        // the same activity.
        get<AlertDialog.Builder> { parametersOf(activity) }.apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(positiveText, positiveListener)
            setNegativeButton(negativeText, negativeListener)
            setOnKeyListener(keyListener)
            create().show()
        }
    }
}
