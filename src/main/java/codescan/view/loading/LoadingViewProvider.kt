/*
 * Supplies a full-size loading view to the overlay and builds a new one from the layout on every
 * getView call. Extra info is ignored, and the overlay may always be dismissed.
 */
package codescan.view.loading

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ocr.result.ExtraInfo
import app.search.overlay.OverlayCallback
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * 显示二维码扫描的加载视图。
 */
class LoadingViewProvider : OverlayCallback {

    override fun getView(): View? {
        return createLoadingView()
    }

    override fun bindExtraInfo(extraInfo: ExtraInfo) {}

    override fun isDismissible(): Boolean {
        return true
    }

    private fun createLoadingView(): View {
        // Inflated with a null parent, so the layout params are set by hand.
        val loadingView = LayoutInflater.from(BaseAppUtil.getContext()).inflate(
            R.layout.qr_code_loading_layout, null
        )
        // Match-parent on both axes makes the loading view fill its container.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        loadingView.layoutParams = params
        return loadingView
    }
}
