/*
 * Every MaskReporter callback writes an info log line. reportModifySelectRect also builds a JSON
 * payload with the mode under the "mode" key and passes it to BasicReporterUtil.reportCommon with
 * the app context and event id 3007. It then writes a debug log line.
 */
package app.mask.report

import android.graphics.Rect
import app.log.Logger
import app.ocr.selection.OcrSelection
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * MaskReporter implementation; only the select-rect change is sent to the reporter,
 * the other events are just logged.
 */
class MaskBigDataReporterImpl : MaskReporter {

    override fun reportClickImageLabel(position: Int, hasLabel: Boolean, secondCategory: String) {
        Logger.i(TAG, "reportClickImageLabel")
    }

    override fun reportModifySelectRect(rect: Rect, mode: String?) {
        Logger.i(TAG, "reportModifySelectRect")
        val jsonObject = JSONObject()
        // mode is nullable, and org.json's put with a null value removes the key, so a null mode
        // sends an empty JSON object.
        jsonObject.put(MODE, mode)
        val context = BaseAppUtil.getContext()
        BasicReporterUtil.reportCommon(context, MODIFY_SELECT_RECT, jsonObject)
        Logger.d(TAG, "reportModifySelectRect")
    }

    override fun reportOcrReselect(startX: Int, startY: Int, width: Int, height: Int) {
        Logger.i(TAG, "reportOcrReselect")
    }

    override fun reportCheckboxAdjustment(previousStatus: Int, currentStatus: Int, sourceType: String) {
        Logger.i(TAG, "reportCheckboxAdjustment")
    }

    override fun reportSwitchToRect(maskStatus: OcrSelection) {
        Logger.i(TAG, "reportSwitchToRect")
    }

    companion object {
        private const val TAG = "MaskBigDataReporterImpl"
        private const val MODE = "mode"
        /**
         * This is the event id that reportCommon receives for select-rect changes.
         */
        private const val MODIFY_SELECT_RECT = 3007
    }
}
