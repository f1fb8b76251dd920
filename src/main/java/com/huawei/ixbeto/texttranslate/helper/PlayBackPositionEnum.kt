/*
 * Codes for which language side was clicked, sent as the type field of playback reports.
 */
package com.huawei.ixbeto.texttranslate.helper

enum class PlayBackPositionEnum(val value: Int) {
    CLICK_SOURCE_LANGUAGE(0),
    CLICK_TARGET_LANGUAGE(1)
}
