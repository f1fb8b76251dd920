/*
 * Numeric ids reported for top-tip events, read through id.
 */
package com.huawei.scanner.basicmodule.util.basic

/**
 * TopTip report id
 *
 */
enum class TopTipReportId(val id: Int) {
    SHOW_ADD_SHORTCUT_TIP(3303),
    CLICK_TOP_LEFT_BACK_BUTTON(95),
    DISMISS_ADD_SHORTCUT_TIP(3304)
}
