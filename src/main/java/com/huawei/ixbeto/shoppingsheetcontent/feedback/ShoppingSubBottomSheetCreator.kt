/*
 * Supplies the feedback view for a shopping bottom sheet and tracks whether it is visible. onShow
 * and onHide report card events through an optional reporter and set the shown flag that isShowing
 * returns. findContentView connects feedback button presses to a FeedbackInterface resolved from
 * the fragment scope.
 */
package com.huawei.ixbeto.shoppingsheetcontent.feedback

import android.app.Activity
import android.view.View
import app.ixbeto.sheet.SheetContent
import app.shopping.feedback.ShoppingFeedbackReporter
import com.huawei.scanner.photoreporter.FeedbackInterface
import com.huawei.scanner.photoreporter.ui.FeedbackViewHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ShoppingSubBottomSheetCreator(private val activity: Activity, private val fragmentScope: Scope) : SheetContent {
    private val reporter: ShoppingFeedbackReporter? by lazy {
        // This is resolved on first use. If the scope has no reporter, it stays null and show and
        // hide events are not reported.
        fragmentScope.getOrNull(ShoppingFeedbackReporter::class, null, null)
    }

    private val feedbackViewHolder: FeedbackViewHolder by lazy {
        FeedbackViewHolder(activity)
    }

    /**
     * onShow sets this, and onHide clears it.
     */
    private var shown: Boolean = false

    override fun onShow() {
        reporter?.reportCardShow("shopping")
        shown = true
    }

    override fun onHide() {
        reporter?.reportCardUnOperatedDisappear("shopping")
        shown = false
    }

    override fun isShowing(): Boolean {
        return shown
    }

    override fun findContentView(listener: ((View) -> Unit)?): View? {
        val feedbackInterface: FeedbackInterface? = fragmentScope.getOrNull { parametersOf(fragmentScope) }
        // Each call resolves the interface again and replaces the listener on the same cached
        // holder.
        feedbackViewHolder.setFeedbackListener { buttonType ->
            feedbackInterface?.doFeedback(buttonType)
        }
        return feedbackViewHolder.createView(listener)
    }
}
