/*
 * Fits a view to the platform column grid for the activity's current window. A HwColumnSystem is
 * built for the requested column type and the window metrics. The view then gets either the grid's
 * suggested width or, for four-column grids and margin-only cases, equal start and end margins.
 * The layout params are assigned back so that the view picks up the change.
 */
package com.huawei.scanner.basicmodule.util.device

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem
import app.log.Logger

class SettingsColumnManager(private val activity: Activity, private val hasHorizontalLayout: Boolean) {

    /**
     * A new HwColumnSystem is built on each call, so it reflects the window size and density at
     * that moment.
     */
    private fun getHwColumnSystem(columnType: Int): HwColumnSystem {
        val windowWidth = ScreenUtil.getWindowWidth(activity)
        val windowHeight = ScreenUtil.getWindowHeight(activity)
        val density = ScreenUtil.getDensity(activity)
        val hwColumnSystem = HwColumnSystem(activity)
        hwColumnSystem.setColumnType(columnType)
        hwColumnSystem.updateConfigation(activity, windowWidth, windowHeight, density)
        return hwColumnSystem
    }

    fun updateColumnView(columnType: Int, view: View) {
        val hwColumnSystem = getHwColumnSystem(columnType)
        val columnSum = hwColumnSystem.getTotalColumnCount()
        Logger.logInfo(TAG, "columnType: $columnType columnSum: $columnSum")
        if (COLUMN_SUM_FOUR == columnSum || isOnlyNeedMargin()) {
            // 4列布局或只需边距时不设置宽度，根据Column Margin分栏
            adjustAreaColumnMargin(view, hwColumnSystem.getMargin())
        } else {
            resizeColumnWidth(view, hwColumnSystem.getSuggestWidth())
        }
    }

    /**
     * Adjust the width of the column view without changing its margins
     *
     * @param columnType column type
     * @param view view
     */
    fun updatePadColumnViewNoMargin(columnType: Int, view: View) {
        val hwColumnSystem = getHwColumnSystem(columnType)
        resizeColumnWidth(view, hwColumnSystem.getSuggestWidth())
    }

    /**
     * Pads in landscape always use margins; otherwise margins are used only when a horizontal
     * layout was requested and ScreenUtil reports that a landscape layout is needed.
     */
    private fun isOnlyNeedMargin(): Boolean {
        if (ScreenUtil.isPad() && ScreenUtil.isLandscape()) {
            return true
        }
        return if (hasHorizontalLayout) ScreenUtil.isNeedLandLayout(activity) else false
    }

    /**
     * Views without layout params are left unchanged; assigning the params back lets the view pick
     * up the new width.
     */
    private fun resizeColumnWidth(columnView: View, width: Int) {
        val layoutParams = columnView.layoutParams
        if (layoutParams != null) {
            layoutParams.width = width
            columnView.layoutParams = layoutParams
        }
    }

    private fun adjustAreaColumnMargin(view: View, margin: Int) {
        // Views that are GONE are skipped, since they take no space.
        if (view.visibility == View.GONE) {
            return
        }
        // Only RelativeLayout and LinearLayout params get margins; any other params type is left
        // as it is.
        if (view.layoutParams is RelativeLayout.LayoutParams) {
            val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
            view.layoutParams = layoutParams
        }
        if (view.layoutParams is LinearLayout.LayoutParams) {
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
            view.layoutParams = layoutParams
        }
    }

    companion object {
        private const val TAG = "SettingsColumnManager"

        private const val COLUMN_SUM_FOUR = 4
    }
}
