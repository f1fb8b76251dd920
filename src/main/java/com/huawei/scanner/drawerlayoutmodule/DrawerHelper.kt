/*
 * Computes the drawer panel width from the HwColumnSystem grid. On a pad or when
 * isDxdPhoneMainScreenByLazy holds, the width spans 6 columns, otherwise 4, and two gutters are
 * added.
 */
package com.huawei.scanner.drawerlayoutmodule

import android.content.Context
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem
import kotlin.jvm.JvmStatic

/**
 * 抽屉逻辑帮助类
 *
 */
object DrawerHelper {
    private const val TAG = "DrawerHelper"
    private const val PHONE_COLUMN_WIDTH = 4
    private const val PAD_FOLD_SCREEN_COLUMN_WIDTH = 6
    private const val DOUBLE_GUTTER_ADJUST = 2

    /**
     * 根据栅格规则计算抽屉宽度
     *
     * @return 抽屉宽度
     */
    @JvmStatic
    fun getDrawerPanelWidth(context: Context): Int {
        // A new column system is built with type 3 on every call.
        val drawerColumnSystem = HwColumnSystem(context).apply {
            setColumnType(3)
        }
        // Example: gutter 12 adds 24, so a 4-column width of 300 returns 324. The final toInt
        // truncates any fraction.
        val subGutter = drawerColumnSystem.gutter * DOUBLE_GUTTER_ADJUST
        return ((if (ScreenUtil.isPad() || BaseAppUtil.isDxdPhoneMainScreenByLazy()) {
            drawerColumnSystem.getColumnWidth(PAD_FOLD_SCREEN_COLUMN_WIDTH)
        } else {
            drawerColumnSystem.getColumnWidth(PHONE_COLUMN_WIDTH)
        }) + subGutter).toInt()
    }
}
