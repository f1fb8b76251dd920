package com.huawei.hag.abilitykit.proguard

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.AddressLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.CardUrlResolverProvider
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.CommentHeaderLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.CommentLineLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.CommentsLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.CommentsMoreViewLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.DistanceTextLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.DistanceTipLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelDetailFragment
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelImageContainerLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelImageHeaderLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelImageLineLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelImageLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelSummaryFragment
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelTitleLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.LocationCardControllerProvider
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.PhoneLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.PictureMoreViewLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.PicturePreviewFragment
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.ScoreHotelLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.StarLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.SubAddressLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.SummaryContentLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.SummaryLookup
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.TaxiImageLookup
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.CloudCardType
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.Data
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.HotelCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.LocationCardController
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardDetailRequestWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The hotel detail page's presenter: it shows the page's loading view while the hotel's cloud card
 * detail (type hotel) is fetched, then the result page with the hotel's name, star level, address,
 * phone, summary, score, city, the card's distance, taxi, reviews and pictures, or the network error view when
 * no hotel came back; a tap on the summary opens the hotel's summary page, one on the taxi calls a taxi there,
 * one on the pictures previews them.
 */
class HotelDetailPresenter(private val fragment: HotelDetailFragment) : KoinComponent {

    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val locationCardController by lazy { LocationCardControllerProvider(this, null, null).invoke() as LocationCardController }
    private val cardUrlResolver by lazy { CardUrlResolverProvider(this, null, null).invoke() as CardUrlResolver }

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
        if (hotel.score > 0) {
            ScoreHotelLookup(binder).invoke().setScore(hotel.score)
        }
        SubAddressLookup(binder).invoke().text = hotel.cityName
        bindDistance(binder, fragment.data.distance)
        // The taxi goes to the hotel's address, as the location card's taxi does.
        TaxiImageLookup(binder).invoke().setOnClickListener {
            locationCardController.takeTaxi(it.context, LocationData(hotel.hotelName, hotel.address, hotel.lat, hotel.lng,
                fragment.data.getCardType(), hotel.telephone))
        }
        bindComments(binder, hotel)
        bindPictures(binder, hotel)
    }

    private fun bindDistance(binder: HotelPageViewBinder, distance: Int) {
        val context = fragment.context ?: return
        if (distance > 0) {
            DistanceTextLookup(binder).invoke().text = HotelCardContent.formatDistance(distance)
            DistanceTipLookup(binder).invoke().setContent(context.getString(R.string.restaurant_nearest))
        } else {
            DistanceTextLookup(binder).invoke().visibility = View.GONE
            DistanceTipLookup(binder).invoke().setContent(context.getString(R.string.restaurant_highest_rated))
        }
    }

    private fun bindComments(binder: HotelPageViewBinder, hotel: Data) {
        val shown = if (hotel.comments.isEmpty()) View.GONE else View.VISIBLE
        CommentHeaderLookup(binder).invoke().visibility = shown
        CommentLineLookup(binder).invoke().visibility = shown
        CommentsLookup(binder).invoke().apply {
            removeAllViews()
            hotel.comments.forEach { comment ->
                addView(TextView(context).apply { text = "${comment.userName} ${comment.score}: ${comment.brief}" })
            }
        }
        // More comments: the hotel's comment page.
        CommentsMoreViewLookup(binder).invoke().apply {
            visibility = if (hotel.commentUrl.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { cardUrlResolver.jumpToUrl(it.context, hotel.commentUrl) }
        }
    }

    private fun bindPictures(binder: HotelPageViewBinder, hotel: Data) {
        val shown = if (hotel.posters.isEmpty()) View.GONE else View.VISIBLE
        HotelImageHeaderLookup(binder).invoke().visibility = shown
        HotelImageLineLookup(binder).invoke().visibility = shown
        // The pictures open the preview at the one tapped; "more" at the first.
        PictureMoreViewLookup(binder).invoke().setOnClickListener { openPreview(hotel, 0) }
        HotelImageContainerLookup(binder).invoke().apply {
            visibility = shown
            removeAllViews()
            hotel.posters.forEachIndexed { index, poster ->
                val picture = ImageView(context)
                addView(picture, LinearLayout.LayoutParams(layoutParams.height, layoutParams.height))
                ImageLoader.newRequest(context).loadUrl(poster).centerCrop().into(picture)
                picture.setOnClickListener { openPreview(hotel, index) }
            }
        }
        HotelImageLookup(binder).invoke().apply {
            if (hotel.hotelExteriorImg.isEmpty()) {
                visibility = View.GONE
            } else {
                ImageLoader.newRequest(context).loadUrl(hotel.hotelExteriorImg).centerCrop().into(this)
            }
        }
    }

    private fun openPreview(hotel: Data, index: Int) {
        fragment.activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.native_card_container, PicturePreviewFragment(hotel.posters.toMutableList(), hotel.hotelImgUrl, index))
            addToBackStack(null)
            commit()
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
