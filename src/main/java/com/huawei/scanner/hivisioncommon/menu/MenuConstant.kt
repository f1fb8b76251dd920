/*
 * Holds string keys that identify menu entries. Each value spells out its own constant name, so
 * the keys stay distinct as long as the names do.
 */
package com.huawei.scanner.hivisioncommon.menu

object MenuConstant {
    const val MENU_SETTINGS: String = "MENU_SETTINGS"

    const val MENU_ABOUT: String = "MENU_ABOUT"

    const val MENU_SAVE: String = "MENU_SAVE"

    const val MENU_SHARE: String = "MENU_SHARE"

    /**
     * Enabling and disabling are two separate keys rather than one item that toggles.
     */
    const val MENU_CALORIE_ENABLE: String = "MENU_CALORIE_ENABLE"

    const val MENU_CALORIE_DISABLE: String = "MENU_CALORIE_DISABLE"

    const val MENU_QUESTION_SUGGESTION: String = "MENU_QUESTION_SUGGESTION"

    const val MENU_ADD_SHORT_CUT: String = "MENU_ADD_SHORT_CUT"

    const val MENU_CAMERA_PICTURE_SAVE = "MENU_CAMERA_PICTURE_SAVE"

    const val MENU_CAMERA_PICTURE_SHARE = "MENU_CAMERA_PICTURE_SHARE"
}
