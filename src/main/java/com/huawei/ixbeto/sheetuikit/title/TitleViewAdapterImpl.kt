/*
 * Adapts views already inflated in the given activity to the BottomSheetTitleBar interface,
 * looking each one up by id once and caching it in a lazy property. setTitleText shows the title
 * and close button, collapse hides them and shrinks the title bar container, and isExpanded reads
 * the state back from the close button's visibility. Height queries return a pixel value adjusted
 * for font scale, and the listener setters attach callbacks directly to the cached views.
 */
package com.huawei.ixbeto.sheetuikit.title

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.sheet.titlebar.BottomSheetTitleBar
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.drawerlayoutmodule.refreshArrowedState

class TitleViewAdapterImpl(private val activity: Activity) : BottomSheetTitleBar {
    /**
     * Each lazy lookup runs on first access, so the activity's layout must already be set by then.
     */
    private val hiVoiceView: ImageView by lazy {
        activity.findViewById(R.id.hivoice)
    }

    private val titleView: TextView by lazy {
        activity.findViewById(R.id.emotion_title)
    }

    private val closeView: View by lazy {
        activity.findViewById(R.id.close_btn)
    }

    // Base title height plus extra space for the large font scales.
    private val titleHeight: Int by lazy {
        val ratio = activity.resources?.configuration?.fontScale
        // Font scale is matched exactly, so 2.0 adds ui_20_dp while 1.9 or a null configuration
        // adds nothing.
        val scale = when (ratio) {
            1.75f -> BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_12_dp)
            2.0f -> BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_20_dp)
            3.2f -> BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_36_dp)
            else -> 0
        }
        // Computed only once: for fontScale 3.2 the result is bottom_sheet_title_height plus
        // ui_36_dp in pixels, and later scale changes are not picked up.
        BaseAppUtil.getContext().resources.getDimensionPixelSize(
            R.dimen.bottom_sheet_title_height
        ) + scale
    }

    private val arrowBarRef: View by lazy {
        activity.findViewById(R.id.tablet)
    }

    private val titleBarRef: View by lazy {
        activity.findViewById(R.id.tablet_bar_content_container)
    }

    private val arrowViewRef: ImageView by lazy {
        activity.findViewById(R.id.shopping_arrow)
    }

    override fun setTitleText(title: String) {
        getTitleTextView().apply {
            visibility = View.VISIBLE
            text = title
        }
        getCloseButton().visibility = View.VISIBLE
        (getTitleTextView().layoutParams as RelativeLayout.LayoutParams).marginStart = 0
        getTitleTextView().setTextColor(activity.resources.getColor(R.color.common_title_color))
        BaseAppUtil.setAgeLargeFontText(getTitleTextView(), 16)
    }

    override fun collapse() {
        getTitleTextView().visibility = View.INVISIBLE
        getCloseButton().visibility = View.INVISIBLE
        // The height is written straight into the existing layout params, and setTitleText does
        // not restore it.
        getBottomSheetTitleBar().layoutParams.height =
                activity.resources.getDimension(R.dimen.ui_12_dp).toInt()
    }

    fun getBottomSheetTitleBar(): View {
        return titleBarRef
    }

    override fun updateBarState(barState: Int, isPure: Boolean) {
        getArrowView().refreshArrowedState(barState, isPure)
    }

    override fun isExpanded(): Boolean {
        // True whenever the close button is not VISIBLE, as after collapse(), and false after
        // setTitleText().
        return getCloseButton().visibility != View.VISIBLE
    }

    fun getTitleTextView(): TextView {
        return titleView
    }

    override fun getBarState(): Int {
        // Returns the same pixel height as getTitleBarHeight.
        return getTitleHeightPx()
    }

    override fun getTitleBarHeight(): Int {
        return getTitleHeightPx()
    }

    override fun setArrowVisible(visible: Boolean) {
    }

    fun getTitleHeightPx(): Int {
        return titleHeight
    }

    fun getCloseButton(): View {
        return closeView
    }

    fun getArrowBar(): View {
        return arrowBarRef
    }

    fun getArrowView(): ImageView {
        return arrowViewRef
    }

    override fun setBottomSheetTitleBarOnTouchListener(listener: View.OnTouchListener) {
        getBottomSheetTitleBar().setOnTouchListener(listener)
    }

    override fun setArrowBarOnTouchListener(listener: View.OnTouchListener) {
        getArrowBar().setOnTouchListener(listener)
    }

    override fun setArrowViewOnClickListener(listener: View.OnClickListener) {
        // Only the first listener sticks: while one is attached, later calls return without
        // replacing it.
        if (getArrowView().hasOnClickListeners()) {
            return
        }
        getArrowView().setOnClickListener(listener)
    }

    override fun setCloseButtonOnClickListener(listener: View.OnClickListener) {
        getCloseButton().setOnClickListener(listener)
    }
}
