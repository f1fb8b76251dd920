package d.d.k.privacy

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

class BottomViewLayoutListener constructor(private val bottomView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    fun adjustBottomMargin(bottomView: View) {
        val context = BaseAppUtil.getContext()
        // 底部虚拟按键所占高度
        var bottomHeight = ScreenUtil.getVirtualBarHeight(context)
        // 判断是否开启虚拟导航键，不开启虚拟导航键置0
        val isShow = ScreenUtil.isNavigationBarShow()
        // With the navigation bar hidden, the margin is reset to 0, which also clears a margin set
        // on an earlier pass.
        if (!isShow) {
            bottomHeight = 0
        }
        // 判断控件layoutParam是否为LinearLayout
        if (bottomView.layoutParams is LinearLayout.LayoutParams) {
            val params = bottomView.layoutParams as LinearLayout.LayoutParams
            // Left, top and right margins are forced to 0; only the bottom follows the bar height.
            params.setMargins(0, 0, 0, bottomHeight)
            // Params of any other type are left untouched, so only LinearLayout children get the
            // margin.
            bottomView.layoutParams = params
        }
    }

    override fun onGlobalLayout() {
        adjustBottomMargin(bottomView)
    }
}
