package com.huawei.scanner.photoreporter

/**
 * Interface for user feedback problem type dialog.
 */
interface ProblemTypeListDialog {

    /**
     * Either callback may be null. onPositiveClicked receives the chosen problem type text.
     */
    fun popUp(onPositiveClicked: ((String) -> Unit)?, onNegativeClicked: (() -> Unit)?)

}
