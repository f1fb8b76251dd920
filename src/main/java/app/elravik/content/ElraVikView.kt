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
     * 隐藏加载状态
     */
    fun hideLoading()

    /**
     * 设置分类
     *
     * @param type 分类编号
     */
    fun setCategory(type: Int)

    /**
     * 显示错误状态
     */
    fun showError()

    /**
     * 显示结果内容
     */
    fun showResult()

    /**
     * 控制视图的可见性
     *
     * @param visible 是否显示视图
     */
    fun setVisible(visible: Boolean)

    /**
     * 渲染分类结果
     *
     * @param imageSelectData 分类结果的渲染数据
     * @param isFlashScreen   第二个渲染标志
     */
    fun renderResult(imageSelectData: HwRenderResult, isFlashScreen: Boolean)

    /**
     * 关闭当前视图
     */
    fun dismiss()

    /**
     * 设置视图树状态变化监听器
     *
     * @param listener 监听器实例
     */
    fun setViewTreeStateChangeListener(listener: ViewTreeStateObserver.StateChangedListener)

    /**
     * 展示分类结果数据
     *
     * @param shareData 分类结果数据
     */
    fun showSelectData(shareData: ViewSharedData)
}
