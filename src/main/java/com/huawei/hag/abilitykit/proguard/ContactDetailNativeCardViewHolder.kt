package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactDetailNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.ContactDetailCardContent
import org.koin.core.component.inject

/**
 * The "contact_detail" card of the text result: a header and the contact_detail content.
 */
class ContactDetailNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType(): String = "contact_detail"

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), null, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is ContactDetailNativeCardData) return
        cardManager.addContent(ContactDetailCardContent(context, data))
    }
}
