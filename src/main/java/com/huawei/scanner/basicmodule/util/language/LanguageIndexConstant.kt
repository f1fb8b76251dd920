/*
 * Integer indices for the translation languages: -1 marks an unset preference, 0 automatic
 * detection, and 1 to 10 the concrete languages used by LanguageManager.
 */
package com.huawei.scanner.basicmodule.util.language

object LanguageIndexConstant {
    const val INDEX_LANGUAGE_NOT_INIT = -1

    const val INDEX_AUTOMATIC_DETECT = 0

    const val INDEX_CHINESE_SIMPLIFIED = 1

    const val INDEX_LANGUAGE_ENGLISH = 2

    const val INDEX_LANGUAGE_JAPANESE = 3

    const val INDEX_LANGUAGE_KOREAN = 4

    const val INDEX_LANGUAGE_SPANISH = 5

    const val INDEX_LANGUAGE_FRENCH = 6

    const val INDEX_LANGUAGE_RUSSIAN = 7

    const val INDEX_LANGUAGE_ITALIAN = 8

    const val INDEX_LANGUAGE_GERMAN = 9

    const val INDEX_LANGUAGE_PORTUGUESE = 10
}
