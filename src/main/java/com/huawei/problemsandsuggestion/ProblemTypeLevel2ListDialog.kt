/*
 * Shows a single-choice list of the given entries, with OK enabled only while a valid entry is
 * selected. Each showDialog call builds a fresh AlertDialog, and confirmedIndex carries the last
 * confirmed entry across shows. Confirming calls onConfirm and clears the dismiss listener, so
 * onDismiss runs only when the dialog closes without a confirmation.
 */
package com.huawei.problemsandsuggestion

import android.app.Activity
import android.app.AlertDialog
import com.huawei.hag.abilitykit.proguard.show
import com.huawei.scanner.photoreporter.ProblemTypeListDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class ProblemTypeLevel2ListDialog(
    private val activity: Activity,
    private val selectEntries: Array<String>
) : ProblemTypeListDialog, KoinComponent {
    /**
     * This holds the pending choice in the open dialog, while confirmedIndex holds the last
     * accepted one; -1 means none.
     */
    private var selectedIndex = -1
    private var confirmedIndex = -1

    override fun popUp(onConfirm: ((String) -> Unit)?, onDismiss: (() -> Unit)?) {
        showDialog(onConfirm, onDismiss, true)
    }

    fun showDialog(
        onConfirm: ((String) -> Unit)?,
        onDismiss: (() -> Unit)?,
        restoreConfirmedIndex: Boolean
    ) {
        // Declared before the builder so the click lambdas can reach the dialog that is created
        // later.
        var problemSelectDialog: AlertDialog? = null
        val builder = get<AlertDialog.Builder> { parametersOf(activity) }
        builder.setTitle(R.string.feedback_problem_type)
        // If confirmedIndex is 3 and restoring is requested, item 3 starts checked; otherwise
        // nothing is checked.
        selectedIndex = if (restoreConfirmedIndex) {
            confirmedIndex
        } else {
            -1
        }
        builder.setSingleChoiceItems(selectEntries, selectedIndex) { _, which ->
            selectedIndex = which
            problemSelectDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled =
                (selectedIndex in selectEntries.indices)
        }
        builder.setPositiveButton(R.string.read_later_ok) { _, _ ->
            if (selectedIndex in selectEntries.indices) {
                confirmedIndex = selectedIndex
                onConfirm?.invoke(selectEntries[confirmedIndex])
                // A confirmed choice must not trigger the dismiss callback
                problemSelectDialog?.setOnDismissListener {}
            }
        }
        builder.setNegativeButton(com.huawei.scanner.basicmodule.R.string.all_back) { _, _ -> }
        builder.setOnDismissListener {
            onDismiss?.invoke()
        }
        problemSelectDialog = builder.create()
        problemSelectDialog.show(activity)
        // This runs after show because getButton returns null until the dialog has been shown; OK
        // starts disabled when nothing is preselected.
        problemSelectDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled =
            (selectedIndex in selectEntries.indices)
    }
}
