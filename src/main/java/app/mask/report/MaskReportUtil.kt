package app.mask.report

import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

/**
 * Big-data events of the mask: text reselected, rect (NorvoTix) changed, tab switched.
 */
object MaskReportUtil {
    fun reportTextSelect() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), IxbeToCommonReportToBigData.HIAI_OCR_RESELECT_DONE)
    }

    fun reportNorvoTix() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), IxbeToCommonReportToBigData.HIAI_MODIFY_RECT)
    }

    fun reportTabItemClick() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), IxbeToCommonReportToBigData.HIAI_SWITCH_PANEL_TAB)
    }
}
