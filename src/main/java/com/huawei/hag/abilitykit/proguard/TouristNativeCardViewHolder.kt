package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist.TouristNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.LocationCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.TouristCardContent
import org.koin.core.component.inject

/**
 * The "tourist" card of the text result: a header and the tourist content and, with a phone or a place, its location action.
 */
class TouristNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType(): String = "tourist"

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), null, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is TouristNativeCardData) return
        val card = cardManager.addHeader(createHeaderItem(data.poiName, R.drawable.ic_hivision))
            .addContent(TouristCardContent(context, data))
        val location = LocationData(data.poiName, data.address, data.lat, data.lng, getCardType(), data.telephone)
        location.isLocationLegal = location.isNormalLocationDataValid()
        if (data.telephone.isNotEmpty() || location.isLocationLegal) {
            card.addAction(LocationCardActionItem(context, location))
        }
    }
}
