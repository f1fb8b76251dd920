/*
 * Positions, shows, hides and fills the footer bar under a bottom sheet, and keeps its blur in
 * step with it. initFooter places the footer at the real screen height and then calls showFooter.
 * showFooter links the footer behavior to the sheet's HwBottomSheetBehavior when the scope
 * provides one, points the blur manager at the footer, and requests blur now and each time the
 * behavior reports the footer stable. updateFooterContent rebuilds the item row from a
 * FooterAdapter, and getVisibleFooterHeight reads the visibility that it sets.
 */
package com.huawei.ixbeto.sheetuikit.footer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.log.Logger
import app.ixbeto.sheet.blur.FooterBlurManager
import app.ocr.selection.OcrSelection
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.BottomSheetFooterBehavior
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class BottomSheetFooterView(private val activity: Activity, private val scope: Scope) :
    BottomSheetFooterContract.View, KoinComponent {
    companion object {
        // 失焦延时时间
        private const val DELAY_RETRY_BLUR_FOOTER_TIME = 250L
        // 模块TAG
        private const val TAG = "BottomSheetFooterView"
    }

    private val bottomSheet by lazy { activity.findViewById<View>(R.id.bottom_sheet) }
    private val sheetFooter by lazy { activity.findViewById<View>(R.id.sheet_footer) }
    private val sheetFooterListContainer by lazy {
        activity.findViewById<LinearLayout>(R.id.sheet_footer_list_container)
    }
    private val sheetFooterHeight by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(
            R.dimen.bottom_sheet_footer_height
        )
    }
    private val bottomSheetFooterBehavior by lazy { BottomSheetFooterBehavior.create(sheetFooter) }
    /**
     * This is nullable: when the scope has no FooterBlurManager, every blur call below is skipped
     * through the safe calls.
     */
    private val footerBlurViewManager =
        scope.getOrNull<FooterBlurManager>(FooterBlurManager::class) { parametersOf(activity) }
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    /**
     * footer 在显示出来方才失焦
     */
    private fun showFooterBlurWhenVisible(): Job = uiScope.launch {
        // The check runs inside the launched coroutine, so it sees the visibility when the UI
        // scope runs the job, not when the job is launched.
        if (sheetFooter.visibility != View.VISIBLE) {
            return@launch
        }
        footerBlurViewManager?.setBlurRequested(true)
        // False means the footer is not laid out yet, so one retry follows after 250 ms and its
        // result is only logged. A null manager yields null rather than false, so there is no
        // retry.
        if (footerBlurViewManager?.updateBlurView() == false) {
            Logger.logInfo(TAG, "view not layout stable, delay retry blur")
            delay(DELAY_RETRY_BLUR_FOOTER_TIME)
            Logger.logInfo(
                TAG, "view not layout stable, delay retry blur " +
                        "isRetrySuccess: ${footerBlurViewManager?.updateBlurView()}"
            )
        }
    }

    override fun adaptViewWhenScreenChange() {
        ScreenUtil.rasterizeDrawerFooter(sheetFooter, activity, 0)
    }

    /**
     * 获取footer在屏幕上可见的部分的高度
     * @return int
     */
    override fun getVisibleFooterHeight(): Int {
        // Returns the full dimension height whenever the footer is VISIBLE, and 0 for GONE or
        // INVISIBLE.
        return if (sheetFooter.visibility == View.VISIBLE) sheetFooterHeight else 0
    }

    override fun hideFooter() {
        sheetFooter.visibility = View.GONE
    }

    override fun initFooter() {
        // Setting y to the real screen height puts the footer's top edge at the bottom of the
        // screen, so it starts below the visible area.
        sheetFooter.y = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext()).toFloat()
        showFooter()
    }

    /**
     * 显示 Footer
     */
    override fun showFooter() {
        sheetFooter.visibility = View.VISIBLE
        bottomSheetFooterBehavior.apply {
            setSheetFooterHeight(sheetFooterHeight)
            // The sheet behavior is looked up with the sheet view as its parameter. If there is
            // none, no dependency is set and only the footer height is applied.
            scope.getOrNull<HwBottomSheetBehavior>(HwBottomSheetBehavior::class) { parametersOf(bottomSheet) }
                ?.let { setDependency(bottomSheet, it) }
        }
        footerBlurViewManager?.setBlurViews(listOf(sheetFooter))
        footerBlurViewManager?.setBottomOffset(0)
        // Both offsets are set before the first blur attempt on the next line, so that attempt
        // already uses them.
        footerBlurViewManager?.setTopOffset(sheetFooterHeight)
        showFooterBlurWhenVisible()
        // This retries blur whenever the footer becomes stable, which covers a first attempt that
        // ran before layout.
        bottomSheetFooterBehavior.setFooterStableListener {
            showFooterBlurWhenVisible()
        }
    }

    /**
     * 更新 footer 相关的所有内容
     */
    override fun updateFooterContent(footerAdapter: FooterAdapter, maskStatus: OcrSelection) {
        // Old items are removed first so that repeated calls do not stack rows.
        sheetFooterListContainer.removeAllViews()
        // One params object is shared by all items, each wrapping its content and centred
        // vertically in the row.
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        containerParams.gravity = Gravity.CENTER_VERTICAL
        val items = footerAdapter.getFooterItems(maskStatus)
        items.forEach { item -> sheetFooterListContainer.addView(item, containerParams) }
        // An empty list hides the footer, so getVisibleFooterHeight then returns 0. Only
        // visibility changes here, and the blur setup from showFooter is not repeated.
        if (items.isEmpty()) {
            sheetFooter.visibility = View.GONE
        } else {
            sheetFooter.visibility = View.VISIBLE
        }
    }
}
