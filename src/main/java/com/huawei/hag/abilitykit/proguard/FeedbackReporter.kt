package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.photoreporter.AccurateFeedBackReporter

/**
 * The feedback reporter of the text result page: the feedback card's show and disappear reports,
 * and the user's feedback, which operates the card, so that its later disappearance is no longer
 * reported as unoperated.
 */
class FeedbackReporter : AccurateFeedBackReporter() {
    fun reportFeedback(isPositiveFeedback: Boolean) {
        isCardOperated = true
    }
}
