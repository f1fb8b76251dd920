/*
 * Returns the feedback text view, found by sheet_action_feedback in the FeedbackItem's context on
 * each invocation.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import com.huawei.hag.abilitykit.proguard.FeedbackItem
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

class FeedbackButtonLambda(private val feedbackItem: FeedbackItem) : () -> HwTextView {

    override fun invoke(): HwTextView {
        return feedbackItem.getContext().findViewById(R.id.sheet_action_feedback)
    }
}
