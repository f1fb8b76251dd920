/*
 * Passes popUp to a level-1 dialog that is fetched lazily from Koin. That one instance, along with
 * its remembered category and entry choices, is reused on every popUp call made on this selector.
 */
package com.huawei.problemsandsuggestion

import android.app.Activity
import com.huawei.scanner.photoreporter.ProblemTypeListDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class ProblemTypeListDialogSelector(private val activity: Activity) : ProblemTypeListDialog, KoinComponent {
    private val defaultDialog: ProblemTypeLevel1ListDialog by lazy {
        get<ProblemTypeLevel1ListDialog> { parametersOf(activity) }
    }

    override fun popUp(onConfirm: ((String) -> Unit)?, onDismiss: (() -> Unit)?) {
        defaultDialog.popUp(onConfirm, onDismiss)
    }
}
