/*
 * Maps panel trigger sources to report codes; camera detection and suggestion share code 3.
 */
package com.huawei.ixbeto.texttranslate.helper

enum class TriggerPanelSourceEnum(val value: Int) {
    CLICK_TRANSLATE(1),
    TOOL_BAR(0),
    FUNCTION_TAB(2),
    CAMERA_TEXT_DETECT(3),
    SUGGESTION_TEXT_TRANSLATION(3)
}
