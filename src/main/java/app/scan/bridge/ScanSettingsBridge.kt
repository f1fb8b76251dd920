/*
 * Forwards shopping session events. A timestamp update is stored in
 * ShoppingSourceFormatter.sessionTimestamp, and a status change is reported to GestureReporter
 * together with that stored timestamp.
 */
package app.scan.bridge

import app.gesture.report.GestureReporter
import app.shopping.feedback.ShoppingSessionListener
import app.shopping.feedback.ShoppingSourceFormatter

internal class ScanSettingsBridge : ShoppingSessionListener {
    override fun onStatusChanged(status: Int) {
        // The shared timestamp is read at report time, so the value sent is whatever was last
        // assigned, by onTimestampUpdated or by any other writer.
        GestureReporter.reportIxbeToTrace(status, ShoppingSourceFormatter.sessionTimestamp)
    }

    override fun onTimestampUpdated(timestamp: Long) {
        ShoppingSourceFormatter.sessionTimestamp = timestamp
    }
}
