/*
 * Extends AccurateFeedBackReporter with a report entry point that takes a nullable source.
 */
package app.shopping.feedback

import com.huawei.scanner.photoreporter.AccurateFeedBackReporter

class ShoppingFeedbackReporter : AccurateFeedBackReporter() {
    fun report(source: String?) {
    }
}
