/*
 * Supplies a bottom sheet whose view comes from a lazily built FeedbackViewHolder, tracks its
 * visible state through onShow and onHide, and forwards each chosen grade to a FeedbackInterface
 * resolved from the fragment scope.
 */
package com.huawei.ixbeto.texttranslate.feedback

import android.app.Activity
import android.view.View
import app.ixbeto.sheet.SheetContent
import com.huawei.scanner.photoreporter.AccurateFeedBackReporter
import com.huawei.scanner.photoreporter.FeedbackInterface
import com.huawei.scanner.photoreporter.ui.FeedbackViewHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Creates the feedback sub bottom sheet for text translation and reports its card show and
 * un-operated disappear events.
 */
class TextTranslateSubBottomSheetCreator(
    private val activity: Activity,
    private val fragmentScope: Scope
) : SheetContent {

    private val feedbackViewHolder: FeedbackViewHolder by lazy {
        FeedbackViewHolder(activity)
    }

    /**
     * Nullable because getOrNull returns null when the scope has nothing of this type to give, in
     * which case show and hide events are silently not reported.
     */
    private val feedbackReporter: AccurateFeedBackReporter? by lazy {
        fragmentScope.getOrNull()
    }

    /**
     * onShow sets this and onHide clears it.
     */
    private var cardShown = false

    override fun onShow() {
        feedbackReporter?.reportCardShow("trans")
        cardShown = true
    }

    override fun onHide() {
        feedbackReporter?.reportCardUnOperatedDisappear("trans")
        cardShown = false
    }

    override fun isShowing(): Boolean = cardShown

    override fun findContentView(viewCallback: ((view: View) -> Unit)?): View? {
        // Resolved anew on each call, with the scope itself passed as a parameter; if nothing
        // resolves, grades chosen in the view are dropped.
        val feedbackInterface = fragmentScope.getOrNull<FeedbackInterface> { parametersOf(fragmentScope) }
        feedbackViewHolder.setFeedbackListener { grade ->
            feedbackInterface?.doFeedback(grade)
        }
        return feedbackViewHolder.createView(viewCallback)
    }
}
