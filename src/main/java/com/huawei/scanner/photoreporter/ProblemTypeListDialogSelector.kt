/*
 * Forwards every popUp to one ProblemTypeLevel1ListDialog built lazily through Koin with the host
 * activity. That instance is reused, so selections remembered there carry over between calls.
 */
package com.huawei.scanner.photoreporter

import android.app.Activity
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

/**
 * Default implementation of selecting dialog to show.
 *
 * @param activity host activity instance
 */
class ProblemTypeListDialogSelector(private val activity: Activity) : ProblemTypeListDialog, KoinComponent {

    private val defaultDialog: ProblemTypeLevel1ListDialog by lazy {
        get<ProblemTypeLevel1ListDialog> { parametersOf(activity) }
    }

    override fun popUp(onPositiveClicked: ((String) -> Unit)?, onNegativeClicked: (() -> Unit)?) {
        defaultDialog.popUp(onPositiveClicked, onNegativeClicked)
    }

}
