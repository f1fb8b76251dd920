package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant.RestaurantNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.LocationCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.RestaurantCardContent
import org.koin.core.component.inject

/**
 * The "restaurant" card of the text result: a header and the restaurant content and, with a phone or a place, its location action.
 */
class RestaurantNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType(): String = "restaurant"

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), null, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is RestaurantNativeCardData) return
        val card = cardManager.addHeader(createHeaderItem(data.categoryName, R.drawable.ic_hivision))
            .addContent(RestaurantCardContent(context, data))
        val location = LocationData(data.shopName, data.address, data.lat, data.lng, getCardType(), data.phone)
        location.isLocationLegal = location.isNormalLocationDataValid()
        if (data.phone.isNotEmpty() || location.isLocationLegal) {
            card.addAction(LocationCardActionItem(context, location))
        }
    }
}
