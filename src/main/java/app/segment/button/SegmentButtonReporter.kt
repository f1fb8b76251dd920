/*
 * SegmentCardButtonDataReporter subclass whose sendOperateEvent override does nothing with its
 * four arguments.
 */
package app.segment.button

import com.huawei.base.ui.widget.segmentcardview.api.SegmentCardButtonDataReporter

class SegmentButtonReporter : SegmentCardButtonDataReporter() {
    override fun sendOperateEvent(first: Int, second: Int, third: Int, fourth: Int) {
    }
}
