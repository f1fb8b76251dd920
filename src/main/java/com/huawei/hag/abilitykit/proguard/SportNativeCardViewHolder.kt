package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport.SportNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.SportCardContent
import org.koin.core.component.inject

/**
 * The "sport" card of the text result: a header and the sport content.
 */
class SportNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType(): String = "sport"

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), null, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is SportNativeCardData) return
        cardManager.addHeader(createHeaderItem(data.teamSource, R.drawable.ic_hivision))
            .addContent(SportCardContent(context, data))
    }
}
