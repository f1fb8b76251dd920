package com.huawei.hag.abilitykit.proguard

import android.view.View
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.AddressLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelDetailFragment
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelSummaryFragment
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelTitleLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.PhoneLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.StarLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.SummaryContentLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.SummaryLookup
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.CloudCardType
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.Data
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardDetailRequestWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The hotel detail page's presenter: it shows the page's loading view while the hotel's cloud card
 * detail (type hotel) is fetched, then the result page with the hotel's name, star level, address,
 * phone and summary, or the network error view when no hotel came back; a tap on the summary opens the
 * hotel's summary page.
 */
class HotelDetailPresenter(private val fragment: HotelDetailFragment) : KoinComponent {

    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    fun loadHotelDetail(hotelId: String) {
        val root = fragment.contentView ?: return
        showOnly(root, R.id.sheet_content_loading)
        uiScope.launch {
            val hotel = CloudCardDetailRequestWrapper()
                .requestCloudCardDetail(hotelId, CloudCardType.CARD_TYPE_HOTEL)
                ?.results?.firstOrNull()?.data
            Logger.info(TAG, "loadHotelDetail found ${hotel != null}")
            if (hotel == null) {
                showOnly(root, R.id.hotel_content_net_error)
            } else {
                bind(HotelPageViewBinder(root), hotel)
                showOnly(root, R.id.hotel_result_page)
                fragment.showTitle(hotel.hotelName)
            }
        }
    }

    private fun bind(binder: HotelPageViewBinder, hotel: Data) {
        HotelTitleLookup(binder).invoke().text = hotel.hotelName
        StarLookup(binder).invoke().text = hotel.starLevel.toString()
        AddressLookup(binder).invoke().text = hotel.address
        PhoneLookup(binder).invoke().text = hotel.telephone
        SummaryLookup(binder).invoke().text = hotel.about
        // The summary opens the hotel's summary page (policies and services) in the detail's place; Back returns.
        SummaryContentLookup(binder).invoke().setOnClickListener {
            fragment.activity?.supportFragmentManager?.beginTransaction()?.apply {
                replace(R.id.native_card_container, HotelSummaryFragment(hotel))
                addToBackStack(null)
                commit()
            }
        }
    }

    private fun showOnly(root: View, id: Int) {
        listOf(R.id.sheet_content_loading, R.id.hotel_content_net_error, R.id.hotel_result_page).forEach {
            root.findViewById<View>(it)?.visibility = if (it == id) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        const val TAG = "HotelDetailPresenter"
    }
}
