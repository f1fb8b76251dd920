/*
 * Enumerates five distinct pages that a navigation target can name.
 */
package com.huawei.ixbeto.ui

enum class TargetPage {
    SHOPPING_PAGE,
    TEXT_SELECTION_TRANSLATE_PAGE,
    FULL_SCREEN_TRANSLATE_PAGE,
    RECOGNIZE_PAGE,
    DEFAULT_PAGE
}
