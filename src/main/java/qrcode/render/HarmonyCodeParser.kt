/*
 * Builds render info for a Harmony code from the intent's "subcontent" extra, picking the tip line
 * from two device checks. The content list is the tip, the sub content and an empty string, shown
 * with a fixed type label, code icon and "harmony_text" tag.
 */
package qrcode.render

import android.content.Intent
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.HarmonyOsUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import qrcode.model.QrCode

class HarmonyCodeParser : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        val subContent = IntentExtraUtil.getStringExtra(intent, "subcontent") ?: ""
        // Without Harmony code support the tip is a change hint and event 324 is reported; with
        // support the tip starts empty.
        var tip = if (!HarmonyOsUtil.isSupportHarmonyCode()) {
            val changeTip = BaseAppUtil.getContext().getString(R.string.harmony_tips_change_1)
            BasicReporterUtil.report(BaseAppUtil.getContext(), 324)
            changeTip
        } else {
            ""
        }
        // An empty sub content on a Harmony product replaces the first tip
        if (OsInfoUtil.isApHarmonyProduct() && subContent == "") {
            // This also reports 324, so a device that passes both checks reports it twice.
            tip = BaseAppUtil.getContext().getString(R.string.harmony_tips_change)
            BasicReporterUtil.report(BaseAppUtil.getContext(), 324)
        }
        val contentList = arrayListOf(tip, subContent, "")
        info.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_harmony_change)
        info.iconRes = R.drawable.ic_code
        info.typeTag = "harmony_text"
        info.contentList = contentList
        return info
    }
}
