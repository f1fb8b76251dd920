package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.converter

import com.huawei.hag.abilitykit.proguard.ContactUtil
import com.huawei.ixbeto.hitouchsdk.bean.EmailInfo
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.EmailNativeCardData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class ContactedEmailNativeCardDataParser: EmailNativeCardDataParser {
    private fun fromNlpResult(nlpResult: NlpResultJsonObject): EmailNativeCardData? {
        // toSet drops repeated addresses but keeps first-seen order, so [a, b, a] becomes [a, b].
        val emails = nlpResult.entity?.emails?.map { it.email }
            ?.toSet()?.toList()?.takeIf { it.isNotEmpty() }

        // Null when the NLP result has no entity or no addresses; parse then returns an empty
        // list.
        return emails?.run {
            map { email ->
                val emailInfo = EmailInfo(email, "")
                // Looks up the address in the contacts and fills the matching name into emailInfo
                ContactUtil.fillEmailContact(BaseAppUtil.getContext(), email, emailInfo)
                emailInfo
            }.let { emailInfos ->
                emailInfos.map { EmailNativeCardData.Email(it.email, it.name) }
            }.let { email ->
                EmailNativeCardData(email)
            }
        }
    }

    override fun parse(nlp: NlpResultJsonObject): List<EmailNativeCardData> =
        fromNlpResult(nlp).let {
            if(it == null) listOf()
            else listOf(it)
        }
}
