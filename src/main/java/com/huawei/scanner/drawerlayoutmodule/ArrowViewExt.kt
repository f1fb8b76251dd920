/*
 * Sets the drawer handle ImageView's icon, accessibility description and clickability from a
 * numeric drawer state. refreshArrowedState checks that it was called on the shopping_arrow view,
 * then picks one of three private handle setters by state. Each setter goes through
 * setArrowAttributes for the drawable and description, then sets clickability.
 */
package com.huawei.scanner.drawerlayoutmodule

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.StringRes
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

private const val TAG = "ArrowViewExt"

/**
 * 刷新抽屉底部Handle样式
 *
 * @param state 抽屉状态
 * @param isBottomEdge 是否在边缘
 */
fun ImageView.refreshArrowedState(state: Int, isBottomEdge: Boolean = false) {
    // Called on any other ImageView, this only logs and changes nothing.
    if (id != R.id.shopping_arrow) {
        Logger.logInfo(TAG, "not arrow view, ignore")
        return
    }

    when (state) {
        3 -> {
            setHandleDown(this)
        }
        4 -> {
            // In state 4 the clickable down handle is shown only at the bottom edge; otherwise the
            // flat, non-clickable handle is shown.
            if (isBottomEdge) {
                setHandleDown(this)
            } else {
                setHandleNormal(this)
            }
        }
        5, 6 -> {
            setHandleUp(this)
        } else -> {
            // Unknown states keep whatever icon is already shown and only stop the handle from
            // taking clicks.
            Logger.logInfo(TAG, "refreshArrowState: impossible branch")
            isClickable = false
        }
    }
}

/**
 * In dark mode the drawable is tinted white; otherwise it is used as loaded. A description id of 0
 * clears contentDescription instead of resolving a string.
 */
private fun setArrowAttributes(arrowView: ImageView, arrowResId: Int, @StringRes arrowDescriptionId: Int) {
    val arrowDrawable = arrowView.context.getDrawable(arrowResId)

    // 手动调整图标颜色
    arrowView.setImageDrawable(if (BaseAppUtil.isDark(arrowView.context)) {
            BaseAppUtil.tintDrawable(arrowDrawable, ColorStateList.valueOf(Color.WHITE))
        } else {
            arrowDrawable
        })

    arrowView.contentDescription = if (arrowDescriptionId != 0) {
            arrowView.context.getString(arrowDescriptionId)
        } else {
            null
        }
}

/**
 * The down and up handles are clickable; the normal handle is not.
 */
private fun setHandleDown(arrowView: ImageView) {
    setArrowAttributes(arrowView, R.drawable.icon_bottomsheet_handle_down, R.string.drawer_down_arrow)
    arrowView.isClickable = true
}

private fun setHandleNormal(arrowView: ImageView) {
    setArrowAttributes(arrowView, R.drawable.ic_bottomsheet_handle_normal, R.string.drawer_handle)
    arrowView.isClickable = false
}

private fun setHandleUp(arrowView: ImageView) {
    setArrowAttributes(arrowView, R.drawable.icon_bottomsheet_handle_up, R.string.drawer_up_arrow)
    arrowView.isClickable = true
}
