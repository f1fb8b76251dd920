package app.elravik.content

import d.d.k.caller.ViewSharedData
import app.ocr.result.Page
import com.huawei.base.ui.observer.ViewTreeStateObserver
import com.huawei.scanner.hwclassify.bean.HwRenderResult

/**
 * View for the object sheet, extending Page. Loading, error and result states are set by separate
 * calls that this interface does not tie together, so callers pair showLoading with hideLoading
 * themselves.
 */
interface ElraVikView : Page {

    /**
     * 显示加载状态
     */
    fun showLoading()

    /**
     * 清空结果内容
     */
    fun clearResults()

    /**
     * 显示无结果提示
     *
     * @param textResId 提示文字
     */
    fun showNoResult(textResId: Int)

    /**
     * 显示超时状态
     */
    fun showTimeout()

    /**
     * 显示网络错误
     */
    fun showNetworkError()

    /**
     * 是否等待服务卡片
     *
     * @param shouldShow 是否显示服务卡片
     */
    fun updateFaShouldShow(shouldShow: Boolean)

    /**
     * 渲染分类结果
     *
     * @param imageSelectData 分类结果的渲染数据
     * @param isFlashScreen   第二个渲染标志
     */
    fun renderResult(imageSelectData: HwRenderResult, isFlashScreen: Boolean)

    /**
     * 显示快应用引擎下载对话框
     */
    fun showFastEngineDownloadDialog()

    /**
     * 设置视图树状态变化监听器
     *
     * @param listener 监听器实例
     */
    fun setViewTreeStateChangeListener(listener: ViewTreeStateObserver.StateChangedListener)

    /**
     * 展示服务卡片
     *
     * @param shareData 服务卡片数据
     */
    fun addFaCardList(shareData: ViewSharedData)
}
