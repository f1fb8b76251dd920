/*
 * String identifiers for scanner modes, plus one command name.
 */
package com.huawei.scanner.hivisioncommon.mode

object ModeConstants {

    const val MODE_NORMAL = "normal"

    /**
     * ModeStatus ignores this value in setMode and in the currentTabMode setter, so passing it
     * leaves the existing modes unchanged.
     */
    const val MODE_EMPTY = "empty"

    const val MODE_NORMAL_SCREEN = "normal_screen"

    const val MODE_TEXT = "text"

    const val MODE_QR_CODE = "qr_code"

    const val MODE_QR_CODE_SCREEN = "qr_code_screen"

    const val MODE_CALORIE = "calorie"

    const val MODE_CALORIE_SCREEN = "calorie_screen"

    const val MODE_IDENTIFY_CARD = "ID_card"

    const val MODE_DOC_SCN = "doc_scan"

    const val MODE_WORD_EXTRACT = "word_extract"

    const val MODE_EXCEL_EXTRACT = "excel_extract"

    const val MODE_PAPER_RESTORE = "paper_restore"

    const val MODE_SCENE = "scene"

    const val MODE_PREVIEW_TRANSLATOR = "preview_translator"

    const val MODE_AR_TRANSLATOR = "ar_translator"

    const val MODE_AR_TRANSLATOR_SCREEN = "ar_translator_screen"

    const val MODE_SHOPPING = "shopping"

    const val MODE_SHOPPING_SCREEN = "shopping_screen"

    /**
     * Unlike the entries above, this names a command rather than a mode, and its value uses a
     * hyphen.
     */
    const val COMMAND_FLASH = "flash-mode"
}
