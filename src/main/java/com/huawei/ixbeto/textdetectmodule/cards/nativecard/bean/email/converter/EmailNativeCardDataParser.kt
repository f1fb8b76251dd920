/*
 * Common contract for both email parsers: each implementation returns an empty list or exactly one
 * card.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.converter

import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.EmailNativeCardData

interface EmailNativeCardDataParser {
    fun parse(nlp: NlpResultJsonObject): List<EmailNativeCardData>
}
