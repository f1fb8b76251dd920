/*
 * Shows a list of problem classifications and, when one is picked, opens that classification's
 * second-level dialog; a confirmed type is joined with the classification title and passed to the
 * caller's positive callback. The popUp with callbacks must run first, since it builds the dialog
 * that the internal popUp only shows. Second-level dialogs are resolved once from Koin and reused,
 * so their remembered choice persists. Backing out of one reopens this list.
 */
package com.huawei.scanner.photoreporter

import android.app.Activity
import android.app.AlertDialog
import app.log.Logger
import com.huawei.base.util.f
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

/**
 * First level problem type selector dialog.
 */
class ProblemTypeLevel1ListDialog(private val activity: Activity) : ProblemTypeListDialog, KoinComponent {

    /**
     * Stays null until popUp with callbacks builds it; each such call replaces the earlier
     * instance.
     */
    private var dialog: AlertDialog? = null

    /**
     * Index of the classification whose second-level dialog was last confirmed; -1 means none yet,
     * so no second-level dialog keeps its earlier choice.
     */
    private var previousCheckedItem: Int = -1

    private val classificationTitles: Array<String> by lazy {
        activity.resources.getStringArray(problemClassificationTitlesResId)
    }

    /**
     * Each typed-array entry is a string-array resource id, read in order and index-aligned with
     * classificationTitles; an entry without an id yields 0. The typed array is recycled once all
     * ids are read.
     */
    private val classificationTypeResIdArrays by lazy {
        activity.resources.obtainTypedArray(problemClassificationsResId).let {
            (0 until it.length()).fold(emptyList<Int>()) { acc: List<Int>, index ->
                acc + it.getResourceId(index, 0)
            }.also { _ -> it.recycle() }
        }
    }

    private val classificationTypeArrays: List<Array<String>> by lazy {
        classificationTypeResIdArrays.map { activity.resources.getStringArray(it) }
    }

    /**
     * Created once per type array with the activity and its entries, so the same instances, and
     * their confirmed selection, serve every later popUp.
     */
    private val classificationDialogs: List<ProblemTypeLevel2ListDialog> by lazy {
        classificationTypeArrays.map { get<ProblemTypeLevel2ListDialog> { parametersOf(activity, it) } }
    }

    companion object {
        private const val TAG = "ProblemTypeLevel1ListDialog"
    }

    override fun popUp(onPositiveClicked: ((String) -> Unit)?, onNegativeClicked: (() -> Unit)?) {
        Logger.info(TAG, "popUp with callbacks")
        buildDialog(onPositiveClicked, onNegativeClicked)
        popUp()
    }

    private fun buildDialog(onPositiveClicked: ((String) -> Unit)?, onNegativeClicked: (() -> Unit)?) {
        dialog = AlertDialog.Builder(activity).apply {
            setTitle(R.string.feedback_problem_classification)
            // The which index selects both the title and the dialog, so the titles array and the
            // classifications typed array must match in length and order. Only the classification
            // confirmed last keeps its previous pick.
            setItems(classificationTitles) { _, which ->
                classificationDialogs[which].popUp(
                    onPositiveClicked = { problemType: String ->
                        previousCheckedItem = which

                        onPositiveClicked?.invoke(
                            String.format(
                                Locale.ROOT,
                                BaseAppUtil.getContext().resources.getString(R.string.feedback_problem_type_splitter),
                                classificationTitles[which],
                                problemType
                            )
                        )
                    },
                    onNegativeClicked = {
                        popUp()
                    },
                    keepPreviousChecked = previousCheckedItem == which
                )
            }
            // Both the Back button and cancelling the dialog report through onNegativeClicked.
            setNegativeButton(R.string.all_back) { _, _ -> onNegativeClicked?.invoke() }
            setOnCancelListener { onNegativeClicked?.invoke() }
        }.create()
    }

    /**
     * Reshows the last built dialog, for example after Back in a second-level dialog; before the
     * first build it does nothing.
     */
    internal fun popUp() {
        Logger.info(TAG, "popUp")
        dialog?.show()
    }

    private fun isHiVisionApp() =
        f.u(BaseAppUtil.getContext(), "com.huawei.scanner")

    /**
     * isHiVisionApp picks the hivision or ixbeto arrays; the lazy properties read this once.
     */
    private val problemClassificationsResId: Int
        get() = if (isHiVisionApp()) R.array.problem_classifications_hivision else R.array.problem_classifications_ixbeto

    private val problemClassificationTitlesResId: Int
        get() = if (isHiVisionApp()) R.array.problem_classification_titles_hivision else R.array.problem_classification_titles_ixbeto

}
