/*
 * Turns each object report callback into one common report event. Fields of ObjectReportData, a
 * fixed mode string, and the card style and type are copied into a JSONObject and sent through
 * BasicReporterUtil with the app context.
 */
package app.report3

import app.elravik.report.ObjectReportCallback
import app.elravik.report.ObjectReportData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class ObjectReportSender(sourceType: String) : ObjectReportCallback, KoinComponent {

    override fun onReport(objectReportData: ObjectReportData, isDarkStyle: Boolean) {
        val cardStyle = objectReportData.petalViewBean?.cardStyle
        // A blank card type is reported as "other"; a missing one stays null
        val cardType = objectReportData.petalViewBean?.cardType.let {
            if (it != null && it.isBlank()) {
                "other"
            } else {
                it
            }
        }
        // Android's JSONObject.put with a null value removes the key, so a missing style or card
        // type leaves that key out instead of writing null.
        val contentJson = JSONObject().apply {
            put("mode", "AItouch")
            put("category", objectReportData.category)
            put("name", objectReportData.name)
            put("source", objectReportData.source)
            put("loadingtime", objectReportData.loadingTime)
            put("style", cardStyle)
            put("cardType", cardType)
            put("model", objectReportData.windowMode)
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 3018, contentJson)
    }

    override fun onState(isShowLoadingAnim: Boolean, isLoadingFail: Boolean) {}

    override fun onLoadingTime(loadingTime: Long) {}
}
