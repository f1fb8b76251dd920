/*
 * Codes for the article that was slid, sent as the slide field of slide reports.
 */
package com.huawei.ixbeto.texttranslate.helper

enum class SlideAreaEnum(val value: Int) {
    SOURCE_ARTICLE(0),
    TRANSLATED_ARTICLE(1)
}
