/*
 * Shows entries as a single-choice list whose confirm button is enabled only while a valid index
 * is checked. Confirming passes the chosen string to onPositiveClicked and remembers its index for
 * preselection next time. Each popUp builds a fresh AlertDialog, and any other dismissal runs
 * onNegativeClicked.
 */
package com.huawei.scanner.photoreporter

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface

/**
 * The problem type selector of the second level.
 *
 * @param activity The host activity instance.
 * @param selectEntries The select entries of problem type selection.
 */
class ProblemTypeLevel2ListDialog(
    private val activity: Activity,
    private val selectEntries: Array<String>
) : ProblemTypeListDialog {

    companion object {
        private const val TAG = "ProblemTypeLevel2ListDialog"

        private const val CHECKED_ITEM_NONE = -1
    }

    /**
     * Selection within the dialog currently shown; reset on each popUp.
     */
    private var checkedItem: Int = CHECKED_ITEM_NONE

    /**
     * Last confirmed index; changes only on a valid confirm.
     */
    private var previousCheckedItem: Int = CHECKED_ITEM_NONE

    override fun popUp(onPositiveClicked: ((String) -> Unit)?, onNegativeClicked: (() -> Unit)?) {
        popUp(onPositiveClicked, onNegativeClicked, keepPreviousChecked = true)
    }

    fun popUp(
        onPositiveClicked: ((String) -> Unit)?,
        onNegativeClicked: (() -> Unit)?,
        keepPreviousChecked: Boolean,
    ) {
        // Declared before assignment so the listeners can reach the built dialog.
        var dialog: AlertDialog? = null
        dialog = AlertDialog.Builder(activity).apply {
            setTitle(R.string.feedback_problem_type)
            checkedItem = if (keepPreviousChecked) {
                previousCheckedItem
            } else {
                CHECKED_ITEM_NONE
            }
            setSingleChoiceItems(selectEntries, checkedItem) { _: DialogInterface, which: Int ->
                checkedItem = which
                // With three entries, which = 2 enables confirm; -1 would disable it.
                dialog?.getButton(Dialog.BUTTON_POSITIVE)?.isEnabled =
                    checkedItem >= 0 && selectEntries.size > checkedItem
            }
            setPositiveButton(R.string.accessibility_thirty_confirm) { _: DialogInterface, _: Int ->
                if (checkedItem >= 0 && selectEntries.size > checkedItem) {
                    previousCheckedItem = checkedItem
                    onPositiveClicked?.invoke(selectEntries[checkedItem])
                    // Clears the dismiss listener so the dismissal that follows a confirm does not
                    // also call onNegativeClicked.
                    dialog?.setOnDismissListener {}
                }
            }
            setNegativeButton(R.string.all_back) { _, _ -> }
            setOnDismissListener { onNegativeClicked?.invoke() }
        }.create()

        dialog?.show()
        // The button exists only after show, so a starting index of -1 leaves confirm disabled.
        dialog?.getButton(Dialog.BUTTON_POSITIVE)?.isEnabled =
            checkedItem >= 0 && selectEntries.size > checkedItem
    }
}
