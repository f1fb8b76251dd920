/*
 * Builds the module's alert dialogs, each from an AlertDialog.Builder fetched from Koin with the
 * context passed as a parameter. The delete-confirmation dialog inflates a custom layout, picks
 * singular or plural wording from the selection count, shows itself and then recolors its positive
 * button. The first-use and cloud-sync dialogs are returned unshown, so the caller must call show.
 * The first-use dialog routes key events through handleBackKey, so Back both dismisses it and
 * finishes a hosting Activity.
 */
package com.huawei.ixbeto.digestmodule.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.huawei.ixbeto.digestmodule.R
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

object DialogUtil : KoinComponent {

    private const val HAS_USE_KEY = "HAS_USE_KEY"

    /**
     * Returns true for every key code, so the dialog consumes all key events it receives, not only
     * Back; other keys are swallowed without action.
     */
    private fun handleBackKey(
        context: Context,
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
            // Finishing applies only when the context is an Activity; otherwise only the dialog
            // closes.
            if (context is Activity) {
                context.finish()
            }
        }
        return true
    }

    /**
     * Reads the stored flag, giving false when it has never been written.
     */
    fun hasUsedKey(): Boolean {
        return PreferenceUtil.readBoolean(HAS_USE_KEY, false)
    }

    fun showCommonCheckboxDialog(
        context: Context,
        content: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        showContent: Boolean,
        selectedCount: Int,
    ) {
        val btnDelete = context.getString(R.string.delete)
        val btnCancel = context.getString(R.string.digest_delete_cancel)
        var layoutInflater = LayoutInflater.from(context)
        val dialogView: View = layoutInflater.inflate(R.layout.selector_article_synchronize, null)
        val titleTextView: HwTextView = dialogView.findViewById(R.id.synchronize_article_title)
        val contentTextView: HwTextView = dialogView.findViewById(R.id.synchronize_article_content)
        titleTextView.text = content
        // Any count above one picks the plural wording, for example 3 selected items; 0 and 1 both
        // pick the singular text.
        val deleteResId = if (selectedCount > 1) {
            R.string.readlater_cloud_sync_deleted_multiple_content
        } else {
            R.string.readlater_cloud_sync_deleted_content
        }
        contentTextView.text = context.getString(deleteResId)
        // parametersOf hands the context to the Koin factory; the declared type is nullable, so
        // the calls below go through safe calls.
        val alertDialog: AlertDialog? = get<AlertDialog.Builder> {
            parametersOf(context)
        }
            .setView(dialogView)
            .setPositiveButton(btnDelete, positiveListener)
            .setNegativeButton(btnCancel, negativeListener)
            .create()
        // Must come before getButton, because the dialog's buttons only exist once it has been
        // created and shown; before that getButton returns null.
        alertDialog?.show()
        val button: Button? = alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        // Colors the delete button red so it stands out from cancel.
        button?.setTextColor(context.resources.getColor(R.color.emui_badge_red))
        // The content view belongs to the already shown dialog, so hiding it here still takes
        // effect on screen.
        if (!showContent) {
            contentTextView.visibility = View.GONE
        }
    }

    fun showFirstUseDialog(
        context: Context,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ): AlertDialog {
        // Strings come from resources, so wording follows the device locale.
        val dialogTitle = context.getString(R.string.read_later_title)
        @Suppress("DEPRECATION")
        val dialogContent =
            Html.fromHtml(context.getString(R.string.read_later_content))
        val dialogOK = context.getString(R.string.read_later_ok)
        val dialogCancel = context.getString(R.string.read_later_cancel)
        return get<AlertDialog.Builder> {
            parametersOf(context)
        }
            .setTitle(dialogTitle)
            .setMessage(dialogContent)
            .setPositiveButton(dialogOK, positiveListener)
            .setNegativeButton(dialogCancel, negativeListener)
            .setOnKeyListener { dialog, keyCode, event ->
                handleBackKey(
                    context = context,
                    dialog = dialog,
                    keyCode = keyCode,
                    event = event
                )
            }.create()
    }


    /**
     * Unlike the first-use dialog, this one sets no key listener, so Back uses the platform's
     * default handling.
     */
    fun showStartCloudSyncDialog(
        context: Context,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ): AlertDialog {
        val dialogOpen = context.getString(R.string.dialog_cloud_sync_open)
        val dialogLater = context.getString(R.string.dialog_cloud_sync_later)
        return get<AlertDialog.Builder> { parametersOf(context) }
            .setTitle(context.getString(R.string.dialog_cloud_sync_title))
            .setMessage(context.getString(R.string.dialog_cloud_sync_content))
            .setPositiveButton(dialogOpen, positiveListener)
            .setNegativeButton(dialogLater, negativeListener)
            .create()
    }
}
