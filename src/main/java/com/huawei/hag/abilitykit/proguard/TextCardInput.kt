package com.huawei.hag.abilitykit.proguard

/**
 * The selected OCR text a text card is asked for (the selection's SelectItem): the text as read.
 * isSelected: the text was sent on before (the text translation checks the network then).
 */
interface TextCardInput : CardInput {
    val text: String

    val isSelected: Boolean

    val selectedText: String
        get() = text
}
