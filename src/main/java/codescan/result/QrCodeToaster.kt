/*
 * Shows short toasts for a failed image scan and for two harmony tip texts.
 */
package codescan.result

import android.content.Context
import android.widget.Toast
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

/**
 * 负责显示各类 Toast。
 */
class QrCodeToaster {
    fun showImageFailedToast(context: Context) {
        Toast.makeText(
            context, R.string.ixbeto_scan_image_failed, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Both harmony toasts also report code 324 through the application context rather than the
     * context passed in.
     */
    fun showHarmonyTipsToast(context: Context) {
        Toast.makeText(context, R.string.harmony_tips_change, Toast.LENGTH_SHORT).show()
        BasicReporterUtil.report(BaseAppUtil.getContext(), 324)
    }

    fun showHarmonyTipsToastAlt(context: Context) {
        Toast.makeText(context, R.string.harmony_tips_change_1, Toast.LENGTH_SHORT).show()
        BasicReporterUtil.report(BaseAppUtil.getContext(), 324)
    }
}
