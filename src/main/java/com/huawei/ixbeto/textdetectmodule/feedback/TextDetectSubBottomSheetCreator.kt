/*
 * Supplies the feedback card as sheet content. onShow and onHide report the card's appearance and
 * its unoperated disappearance under the "text" card type, and they track visibility for
 * isShowing. findContentView builds the feedback view and routes the listener's boolean to a
 * FeedbackInterface, which it resolves from the fragment scope with that scope as a parameter. The
 * view holder and the reporter are created lazily on first use.
 */
package com.huawei.ixbeto.textdetectmodule.feedback

import android.app.Activity
import android.view.View
import app.ixbeto.sheet.SheetContent
import com.huawei.hag.abilitykit.proguard.FeedbackReporter
import com.huawei.scanner.photoreporter.FeedbackInterface
import com.huawei.scanner.photoreporter.ui.FeedbackViewHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class TextDetectSubBottomSheetCreator(
        private val activity: Activity,
        private val fragmentScope: Scope) : SheetContent {
    /**
     * onShow sets this and onHide clears it.
     */
    private var cardShown: Boolean = false

    /**
     * Created on the first findContentView, so later calls reuse one holder and replace its
     * listener.
     */
    private val feedbackViewHolderLazy = lazy { FeedbackViewHolder(activity) }

    private val feedbackViewHolder by feedbackViewHolderLazy

    /**
     * Resolved once; if the scope has no reporter, the cached null makes every card report a
     * no-op.
     */
    private val feedbackReporterLazy = lazy { fragmentScope.getOrNull<FeedbackReporter>() }

    private val feedbackReporter by feedbackReporterLazy

    override fun onShow() {
        feedbackReporter?.reportCardShow(TEXT_CARD_TYPE)
        cardShown = true
    }

    override fun onHide() {
        feedbackReporter?.reportCardUnOperatedDisappear(TEXT_CARD_TYPE)
        cardShown = false
    }

    override fun isShowing(): Boolean {
        return cardShown
    }

    override fun findContentView(updateListener: ((View) -> Unit)?): View? {
        // Looked up on each call; if the scope has none, feedback taps do nothing.
        val feedbackInterface : FeedbackInterface? = fragmentScope.getOrNull { parametersOf(fragmentScope) }
        feedbackViewHolder.setFeedbackListener {
            feedbackInterface?.doFeedback(it)
        }

        return feedbackViewHolder.createView(updateListener)
    }

    companion object {
        private const val TEXT_CARD_TYPE = "text"
    }
}
