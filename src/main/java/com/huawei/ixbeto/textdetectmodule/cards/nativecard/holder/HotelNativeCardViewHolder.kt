/*
 * Turns hotel card data into a native card made of a header, a content view resolved from Koin
 * with the context and data, and an optional location action. A single tap on the content sends a
 * report. When the context is a FragmentActivity, the tap also swaps the native card container for
 * a hotel detail fragment on the back stack. The location action depends on toLocationData, whose
 * legality flag is checked together with whether a telephone number is present.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelDetailFragment
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.LocationCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.HotelCardContent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class HotelNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context), KoinComponent {

    override fun getCardType(): String = "hotel"

    /**
     * The data argument is unused: the report always carries the "hotel" card type, the provider
     * string and getSourceKey(), with every other field null.
     */
    override fun reportExposure(data: BaseNativeCardData?) {
            get<NativeCardReporter>().reportCardDetail(getCardType(), context.getString(R.string.hotel_provider), null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        // Data of any other subtype is ignored, so no header, content or action is added.
        if (data is HotelNativeCardData) {
            val hotelCardContent = get<HotelCardContent> { parametersOf(context, data) }
            // Header and content are chained through cardManager, and hotelCard holds the result
            // of addContent so the action can be appended after the content.
            val hotelCard = cardManager.addHeader(createHeaderItem(context.getString(R.string.hotel_provider),
                R.drawable.ic_ixbeto_xiecheng))
                .addContent(hotelCardContent)
            if (isLocationValid(data)) {
                hotelCard.addAction(LocationCardActionItem(context, toLocationData(data)))
            }
            hotelCardContent.setContentOnClickListener(object : GestureTapListener() {
                override fun onSingleTap() {
                    get<NativeCardReporter>().reportHotelType()
                    // Only a FragmentActivity has a fragment manager, so with any other context
                    // the tap is still reported but nothing opens.
                    if (context is FragmentActivity) {
                        val hotelDetailFragment = HotelDetailFragment(data)
                        (context as FragmentActivity).supportFragmentManager.beginTransaction().apply {
                            replace(R.id.native_card_container, hotelDetailFragment)
                            // Putting the replace on the back stack lets Back pop the detail
                            // fragment and bring back the previous container content.
                            addToBackStack(null)
                            commit()
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds a new LocationData on each call; apply sets isLocationLegal from that new object's
     * own isNormalLocationDataValid().
     */
    fun toLocationData(data: HotelNativeCardData): LocationData {
        return LocationData(
                data.hotelName, data.address, data.lat,
                data.lng, data.getCardType(), data.telephone).apply {
            isLocationLegal = isNormalLocationDataValid()
        }
    }

    // The location action is offered when there is a phone number or a legal location.
    fun isLocationValid(data: HotelNativeCardData): Boolean {
        // A non-empty telephone short-circuits, so the location is only built when the phone is
        // empty; bindData then builds it again for the action.
        return (!CardTextUtils.isEmpty(data.telephone) ||
                toLocationData(data).isLocationLegal)
    }
}
