/*
 * Builds the app's dialogs: progress dialogs that show one message, two- and three-button
 * confirmation dialogs, and a list picker. Every AlertDialog.Builder here comes from Koin with the
 * caller's context as its parameter, so the dialog's look depends on the builder that definition
 * supplies. Both processing variants inflate the same layout and write the message into its
 * messageTextView. None of the methods calls show(), so callers must show and dismiss the returned
 * dialogs themselves.
 */
package com.huawei.scanner.hivisioncommon.factorys

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.scanner.hivisioncommon.R
import com.huawei.scanner.hivisioncommon.databinding.ItemLayoutSelectAlertDialogBinding
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

object AlertDialogFactory : KoinComponent {
    const val PDF = "PDF"
    const val WORD = "Word"
    const val EXCEL = "Excel"

    fun createSavingPictureDialog(context: Context): AlertDialog {
        val message = context.getString(R.string.saving_dialog_message)
        return createProcessingDialog(context, message)
    }

    fun createDetectingDialog(context: Context): AlertDialog {
        val message = context.getString(R.string.detection_processing)
        return createProcessingDialog(context, message)
    }

    fun createCancelableDetectingDialog(context: Context, onCancelCallback: () -> Unit): AlertDialog {
        val message = context.getString(R.string.detection_processing)
        return createCancelableProcessingDialog(context, message, onCancelCallback)
    }

    fun createSavingPdfDialog(context: Context): AlertDialog {
        val message = context.getString(R.string.document_saving_pdf)
        return createProcessingDialog(context, message)
    }

    fun createSavingFileDialog(context: Context, format: String): AlertDialog {
        // Locale.ENGLISH only fixes how the placeholder is formatted; the resource text itself is
        // still the localized one. For example, format "PDF" is substituted into the saving_file
        // string's placeholder.
        val message = String.format(Locale.ENGLISH, context.getString(R.string.saving_file), format)
        return createProcessingDialog(context, message)
    }

    fun createExportingFileDialog(context: Context, format: String): AlertDialog {
        val message =
            String.format(Locale.ENGLISH, context.getString(R.string.exporting_file), format)
        return createProcessingDialog(context, message)
    }

    fun createStopServiceDialog(context: Context): AlertDialog {
        val message = context.getString(R.string.stop_service)
        return createProcessingDialog(context, message)
    }

    /**
     * The cancel label goes on the neutral button, not the negative one. With a null
     * cancelListener that button only closes the dialog, because AlertDialog buttons dismiss it by
     * default.
     */
    fun createTwoButton(
        context: Context?,
        messageId: Int,
        okListener: DialogInterface.OnClickListener,
        cancelListener: DialogInterface.OnClickListener? = null,
        negativeId: Int = R.string.btn_cancel,
        positiveId: Int
    ): Dialog {
        val builder: AlertDialog.Builder = get {
            parametersOf(context)
        }
        builder.setMessage(messageId)
            .setPositiveButton(positiveId, okListener)
            .setNeutralButton(negativeId) { dialog, which ->
                cancelListener?.onClick(dialog, which)
            }
        return builder.create()
    }

    /**
     * okListener is wired to the positive button labelled middleId, and middleListener to the
     * negative button labelled negativeId. positiveId, which defaults to the cancel text, labels
     * the neutral button that calls cancelListener. The title is only set when it is not null.
     */
    fun createThreeButton(
        context: Context?,
        title: Int? = null,
        messageId: Int,
        okListener: DialogInterface.OnClickListener,
        middleListener: DialogInterface.OnClickListener,
        cancelListener: DialogInterface.OnClickListener? = null,
        negativeId: Int,
        middleId: Int,
        positiveId: Int = R.string.btn_cancel
    ): Dialog {
        val builder: AlertDialog.Builder = get {
            parametersOf(context)
        }
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setMessage(messageId)
            .setPositiveButton(middleId, okListener)
            .setNegativeButton(negativeId, middleListener)
            .setNeutralButton(positiveId) { dialog, which ->
                cancelListener?.onClick(dialog, which)
            }
        return builder.create()
    }

    fun createSelectDialog(
        context: Context,
        title: String,
        list: List<String>,
        onClickListener: (isCancel: Boolean, position: Int) -> Unit
    ): Dialog {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        // Item click handlers are registered before the dialog exists, so they read this variable
        // at click time. It is filled in after builder.create().
        var clickItemDialog: Dialog? = null
        list.indices.forEach { position ->
            val binding: ItemLayoutSelectAlertDialogBinding =
                ItemLayoutSelectAlertDialogBinding.inflate(LayoutInflater.from(context))
            binding.text = list[position]
            // Every row except the last shows a divider; for a list of three items, rows 0 and 1
            // get a line and row 2 does not.
            binding.isShowLine = position != list.size - 1
            container.addView(binding.root)
            binding.root.setOnClickListener {
                // The callback runs before the dismiss call, with isCancel false and the index of
                // the tapped row.
                onClickListener(false, position)
                clickItemDialog?.dismiss()
            }
        }
        val builder: AlertDialog.Builder = get {
            parametersOf(context)
        }
        builder.setTitle(title)
            .setView(container)
            .setNeutralButton(R.string.btn_cancel) { _, _ ->
                onClickListener(true, -1)
            }
        val selectDialog = builder.create()
        // Without this assignment, tapping an item would run the callback but leave the dialog
        // open. An empty list gives a dialog with only a title and a Cancel button.
        clickItemDialog = selectDialog
        return selectDialog
    }

    private fun createProcessingDialog(
        context: Context,
        message: String,
        cancelable: Boolean = false
    ): AlertDialog {
        val builder: AlertDialog.Builder = get {
            parametersOf(context)
        }
        val savingDialog = LayoutInflater.from(context)
            .inflate(R.layout.alert_dialog_factory_saving_dialog_layout, null)
        val savingMessage = savingDialog.findViewById<TextView>(R.id.messageTextView)
        savingMessage.text = message
        builder.setView(savingDialog)
            .setCancelable(cancelable)
        return builder.create()
    }

    /**
     * Uses the same view as createProcessingDialog but is cancelable. onCancelCallback runs when
     * the user cancels the dialog, for example with the back key, but not when code calls
     * dismiss().
     */
    private fun createCancelableProcessingDialog(
        context: Context,
        message: String,
        onCancelCallback: () -> Unit
    ): AlertDialog {
        val builder: AlertDialog.Builder = get {
            parametersOf(context)
        }
        val savingDialog = LayoutInflater.from(context)
            .inflate(R.layout.alert_dialog_factory_saving_dialog_layout, null)
        val savingMessage = savingDialog.findViewById<TextView>(R.id.messageTextView)
        savingMessage.text = message
        builder.setView(savingDialog)
            .setCancelable(true)
            .setOnCancelListener {
                onCancelCallback()
            }
        return builder.create()
    }
}
