/*
 * Controls the bottom sheet's header view: it reports the header's height, hides it, or shows it
 * and links it to the sheet's behavior. The views are looked up in the activity layout on first
 * use, so that layout must be set before any method is called. Showing puts the header at the
 * bottom edge of the screen. If the scope can create an HwBottomSheetBehavior for the bottom
 * sheet, the header behavior is then made to depend on it.
 */
package com.huawei.ixbeto.sheetuikit.header

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import app.log.Logger
import app.listener.ResultObserver
import app.ocr.selection.OcrSelection
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.BottomSheetHeaderBehavior
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class BottomSheetHeaderView(private val activity: Activity, private val scope: Scope) : ResultObserver {
    private val bottomSheet by lazy {
        activity.findViewById<View>(R.id.bottom_sheet)
    }

    private val sheetHeader by lazy {
        activity.findViewById<RelativeLayout>(R.id.sheet_header)
    }

    private val bottomSheetHeaderBehavior: BottomSheetHeaderBehavior by lazy {
        BottomSheetHeaderBehavior.create(sheetHeader)
    }

    private val headerHeightPx: Int by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_header_height)
    }

    override fun getHeaderHeight(): Int {
        // An empty header reports 0, so callers reserve no space for it; a header with any child
        // reports the full dimension in pixels.
        return if (sheetHeader.childCount > 0) {
            headerHeightPx
        } else {
            0
        }
    }

    override fun hideHeader() {
        Logger.logInfo("BottomSheetHeaderView", "hideHeader")
        // The behavior is force-hidden before the view goes GONE; showHeader never clears this
        // flag.
        bottomSheetHeaderBehavior.setForceHide(true)
        sheetHeader.visibility = View.GONE
    }

    override fun showHeader(maskStatus: OcrSelection) {
        // The y value equals the screen height, so the header starts below the visible area before
        // it becomes visible.
        sheetHeader.y = ScreenUtil.getScreenHeight(BaseAppUtil.getContext()).toFloat()
        sheetHeader.visibility = View.VISIBLE
        val bottomSheetBehavior = scope.getOrNull<HwBottomSheetBehavior> {
            parametersOf(bottomSheet)
        }
        // With no bottom sheet behavior in the scope, the header is shown but left without a
        // dependency.
        if (null != bottomSheetBehavior) {
            bottomSheetHeaderBehavior.setDependency(bottomSheet, bottomSheetBehavior)
        }
    }
}
