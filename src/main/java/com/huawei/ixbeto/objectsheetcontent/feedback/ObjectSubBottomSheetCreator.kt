/*
 * Supplies a feedback card as sheet content. onShow and onHide send appearance reports through an
 * optional reporter taken from the assigned Koin scope, and they flip the flag that isShowing
 * returns. findContentView resolves a feedback handler from that scope, routes the view holder's
 * feedback callback to it, and builds the view. Set activity and scope before any show, hide or
 * view call, because the lazy properties read them.
 */
package com.huawei.ixbeto.objectsheetcontent.feedback

import android.app.Activity
import android.view.View
import app.ixbeto.sheet.SheetContent
import app.elravik.report.ObjectFeedBackReporter
import com.huawei.scanner.photoreporter.FeedbackInterface
import com.huawei.scanner.photoreporter.ui.FeedbackViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal open class ObjectSubBottomSheetCreator : SheetContent, KoinComponent {

    private var cardShown = false

    lateinit var activity: Activity
    private val feedbackViewHolder: FeedbackViewHolder by lazy { FeedbackViewHolder(activity) }
    lateinit var scope: Scope
    /**
     * Resolved once, on first use; when the scope has no reporter, null is kept and every report
     * call is skipped.
     */
    private val dataReporter: ObjectFeedBackReporter? by lazy { scope.getOrNull<ObjectFeedBackReporter>() }

    override fun onShow() {
        dataReporter?.reportCardShow("normal")
        cardShown = true
    }

    override fun onHide() {
        dataReporter?.reportCardUnOperatedDisappear("normal")
        cardShown = false
    }

    override fun isShowing(): Boolean {
        return cardShown
    }

    override fun findContentView(listener: ((View) -> Unit)?): View? {
        // Looked up again on every call, with the scope itself passed as the parameter; if none is
        // found, feedback taps do nothing.
        val feedbackInterface = scope.getOrNull<FeedbackInterface>(qualifier = null) { parametersOf(scope) }
        feedbackViewHolder.setFeedbackListener { type -> feedbackInterface?.doFeedback(type) }
        return feedbackViewHolder.createView(listener)
    }

}
