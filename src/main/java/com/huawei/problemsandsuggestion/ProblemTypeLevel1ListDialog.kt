/*
 * Runs a two-level problem-type picker: a list of category titles, where tapping a category opens
 * a second-level single-choice dialog built from that category's string array. The resource arrays
 * are picked by whether a given package is installed and, if it is not, by IxbeToChecker. A chain
 * of lazy properties turns a typed array of resource ids into string arrays and then into one
 * Koin-provided level-2 dialog per category. popUp builds the AlertDialog and then shows it, and a
 * confirmed choice is passed back as a formatted string of category title and selection.
 * selectedIndex records the last confirmed category, so reopening that category restores its
 * earlier choice.
 */
package com.huawei.problemsandsuggestion

import android.app.Activity
import android.app.AlertDialog
import com.huawei.hag.abilitykit.proguard.IxbeToChecker
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.show
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.photoreporter.ProblemTypeListDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import java.util.Locale

class ProblemTypeLevel1ListDialog(private val activity: Activity) : ProblemTypeListDialog, KoinComponent {
    private var alertDialog: AlertDialog? = null

    /**
     * Cached on first access, so the install check made at that moment fixes the titles for the
     * life of this instance.
     */
    private val classificationTitles: Array<String> by lazy {
        activity.resources.getStringArray(classificationTitlesResId)
    }

    private val classificationTypeResIds: List<Int> by lazy {
        // Reads the resource id at each position, with 0 as the fallback; a typed array of three
        // entries gives a list of three ids.
        activity.resources.obtainTypedArray(classificationsResId).let { resIds ->
            (0 until resIds.length()).fold(emptyList<Int>()) { acc, index ->
                acc + resIds.getResourceId(index, 0)
            }.also {
                // Recycling happens only after the fold has read every entry, because the
                // TypedArray cannot be used once recycled.
                resIds.recycle()
            }
        }
    }

    private val classificationTypeArrays: List<Array<String>> by lazy {
        classificationTypeResIds.map {
            activity.resources.getStringArray(it)
        }
    }

    /**
     * The list index matches the position in classificationTitles, since the item click uses the
     * tapped position to look up a dialog here; both arrays must have the same length and order.
     */
    private val classificationDialogs: List<ProblemTypeLevel2ListDialog> by lazy {
        classificationTypeArrays.map { array ->
            get<ProblemTypeLevel2ListDialog> { parametersOf(activity, array) }
        }
    }

    /**
     * -1 means no category has been confirmed yet; it changes only when a level-2 dialog confirms.
     */
    private var selectedIndex = -1

    private val classificationsResId: Int
        get() = if (isScannerInstalled()) {
            R.array.problem_classifications_hivision
        } else {
            R.array.problem_classifications_ixbeto
        }

    private val classificationTitlesResId: Int
        get() = if (isScannerInstalled()) {
            R.array.problem_classification_titles_hivision
        } else {
            if (IxbeToChecker.isIxbeTo()) {
                R.array.problem_classification_titles_ixbeto_with_schedulecreation
            } else {
                R.array.problem_classification_titles_ixbeto_without_schedulecreation
            }
        }

    /**
     * Each call builds a new dialog, so the newest callbacks replace earlier ones.
     */
    override fun popUp(onConfirm: ((String) -> Unit)?, onDismiss: (() -> Unit)?) {
        Logger.info(TAG, "popUp with callbacks")
        buildDialog(onConfirm, onDismiss)
        showDialog()
    }

    private fun buildDialog(onConfirm: ((String) -> Unit)?, onDismiss: (() -> Unit)?) {
        val builder = get<AlertDialog.Builder> { parametersOf(activity) }
        builder.setTitle(R.string.feedback_problem_classification)
        // Passes true for restoring only when the tapped category was the last one confirmed;
        // after confirming item 2 in category 1, reopening category 1 preselects item 2, while
        // category 0 opens with nothing selected.
        builder.setItems(classificationTitles) { _, which ->
            classificationDialogs[which].showDialog(
                { selection ->
                    selectedIndex = which
                    // Formats with Locale.ROOT, so locale-specific formatting rules do not change
                    // the result string.
                    onConfirm?.invoke(
                        String.format(
                            Locale.ROOT,
                            BaseAppUtil.getContext().resources.getString(R.string.feedback_problem_type_splitter),
                            classificationTitles[which],
                            selection
                        )
                    )
                },
                {
                    // Going back from the second level shows this list again
                    showDialog()
                },
                selectedIndex == which
            )
        }
        builder.setNegativeButton(com.huawei.scanner.basicmodule.R.string.btn_cancel) { _, _ -> }
        // An items list also closes when an item is tapped, so this runs when moving to the second
        // level, not only on cancel.
        builder.setOnDismissListener {
            onDismiss?.invoke()
        }
        // Kept so showDialog can show the same instance again when the user backs out of the
        // second level.
        alertDialog = builder.create()
    }

    /**
     * This is checked on every getter call, but the lazy properties keep only the first result.
     */
    private fun isScannerInstalled() =
        PackageInstallChecker.isPackageInstalled(BaseAppUtil.getContext(), "com.huawei.scanner")

    private fun showDialog() {
        Logger.info(TAG, "popUp")
        // Does nothing until buildDialog has run, because alertDialog is still null.
        alertDialog?.show(activity)
    }

    companion object {
        private const val TAG = "ProblemTypeLevel1ListDialog"
    }
}
