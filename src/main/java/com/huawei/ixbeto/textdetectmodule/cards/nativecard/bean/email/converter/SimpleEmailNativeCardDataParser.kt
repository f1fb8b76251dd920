/*
 * Builds an email card straight from the NLP result without looking up contacts, so every name is
 * null.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.converter

import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.EmailNativeCardData

class SimpleEmailNativeCardDataParser: EmailNativeCardDataParser {
    private fun fromNlpResult(nlpResult: NlpResultJsonObject): EmailNativeCardData? {
        // toSet drops duplicates but keeps first-seen order, e.g. [a, b, a] becomes [a, b].
        val emails = nlpResult.entity?.emails?.map { it.email }
            ?.toSet()?.toList()

        // A missing entity, missing emails or an empty list all give null, so parse returns an
        // empty list instead of an empty card.
        return emails?.run {
            emails.map { email ->
                EmailNativeCardData.Email(email, null)
            }.let { email ->
                if (email.isEmpty()) null else EmailNativeCardData(email)
            }
        }
    }

    override fun parse(nlp: NlpResultJsonObject): List<EmailNativeCardData> =
        fromNlpResult(nlp).let {
            if(it == null) listOf()
            else listOf(it)
        }
}
