/*
 * Supplies a small feedback bar with yes and no buttons, inflated from one layout, from which
 * every other view is looked up lazily. createView stores the panel refresh callback, wires both
 * buttons and applies font, icon and dark-mode tint, so it must run before any click does
 * anything. A click on either button swaps the title to a thanks message, hides both buttons,
 * passes the view to the refresh callback and reports the choice to the listener from
 * setFeedbackListener.
 */
package com.huawei.scanner.photoreporter.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.photoreporter.R
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

/**
 * 创建点击反馈点击类
 */
class FeedbackViewHolder constructor(val activity: Activity) {
    /**
     * Inflated once, on first access, with no parent; the lookups below all resolve against this
     * single instance.
     */
    private val feedbackView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.sub_bottom_sheet_layout, null)
    }
    private val title: HwTextView by lazy {
        feedbackView.findViewById<HwTextView>(R.id.feedback_text)
    }

    private val yesButton: View by lazy {
        feedbackView.findViewById<View>(R.id.feedback_yes)
    }

    private val noButton: View by lazy {
        feedbackView.findViewById<View>(R.id.feedback_no)
    }

    private val yesButtonText: View by lazy {
        feedbackView.findViewById<View>(R.id.text_feedback_yes)
    }

    private val noButtonText: View by lazy {
        feedbackView.findViewById<View>(R.id.text_feedback_no)
    }
    private val feedbackIcon : ImageView by lazy {
        feedbackView.findViewById<ImageView>(R.id.feedback_icon)
    }

    /**
     * Set by createView; while null, clicks skip the panel refresh.
     */
    private var refreshPanelCallback: ((View) -> Unit)? = null

    /**
     * Gets true from the yes button and false from the no button; while null, the choice is not
     * reported.
     */
    private var feedbackListener: ((Boolean) -> Unit)? = null

    private val feedbackBarHeight: Int by lazy {
        activity.resources.getDimensionPixelSize(R.dimen.sheet_feedback_bar_height)
    }

    /**
     * GONE, not INVISIBLE, so the buttons also give up their layout space.
     */
    private fun hideButton() {
        yesButton.visibility = View.GONE
        noButton.visibility = View.GONE
    }

    /**
     * 根据是否是荣耀用户设置图标。
     */
    private fun setXiaoYiIcon() {
        // Both checks must pass; otherwise the icon from the layout stays.
        if (IxbeToEnvironmentUtil.isQversionOrHiger() && ProductUtils.isHonorProduct()) {
            feedbackIcon.setBackgroundResource(R.drawable.ic_yoyo)
        }
    }
    private fun setAction() {
        // The two handlers differ only in the Boolean sent to the listener.
        yesButton.setOnClickListener {
            title.text = activity.getString(R.string.feedback_thanks)
            hideButton()
            // The callback runs after the text and buttons have changed, so the panel gets the bar
            // in its thanked state.
            refreshPanelCallback?.invoke(feedbackView)
            feedbackListener?.invoke(true)
        }
        noButton.setOnClickListener {
            title.text = activity.getString(R.string.feedback_thanks)
            hideButton()
            refreshPanelCallback?.invoke(feedbackView)
            feedbackListener?.invoke(false)
        }
    }
    /**
     * 创建点击反馈View
     *
     * @param refreshPanelCallback 刷一刷panel回调
     */
    fun createView(refreshPanelCallback: ((View) -> Unit)?): View{
        // A second call replaces the stored callback and the click listeners, and returns the same
        // view instance.
        this.refreshPanelCallback = refreshPanelCallback
        setAction()
        BaseAppUtil.setAgeLargeFontText(title, 14)
        BaseAppUtil.setAgeLargeFontText(yesButtonText, 14)
        BaseAppUtil.setAgeLargeFontText(noButtonText, 14)
        setXiaoYiIcon()
        // Outside dark mode the layout's own background color is kept.
        if (BaseAppUtil.isDark(activity)) {
            feedbackView.background.setTint(activity.getColor(R.color.emui_toast_bg))
        }
        return feedbackView
    }

    /**
     * 获取刷一刷反馈View高度
     */
    fun getViewHeight(): Int {
        // A fixed dimension resource, not the measured height of the view.
        return feedbackBarHeight
    }

    /**
     * 设置点击反馈监听
     *
     * @param listener 反馈监听接口
     */
    fun setFeedbackListener(listener: (Boolean) -> Unit) {
        feedbackListener = listener
    }
}
