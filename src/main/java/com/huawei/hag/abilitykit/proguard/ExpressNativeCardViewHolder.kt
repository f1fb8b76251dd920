package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.ExpressCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.ExpressCardContent
import org.koin.core.component.inject

/**
 * The "express" card of the text result: a header, the parcel's content (its number, company logo,
 * latest step; a tap opens its detail) and its tracking action.
 */
class ExpressNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType(): String = "express"

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), null, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is ExpressNativeCardData) return
        cardManager.addHeader(createHeaderItem(context.getString(R.string.express_switch_title), R.drawable.ic_hivision))
            .addContent(ExpressCardContent(context, data))
            .addAction(ExpressCardActionItem(context, data))
    }
}
