/*
 * Builds the content of a hotel card by inflating the restaurant card layout once and filling its
 * name, star level, score, address, distance and picture from a HotelNativeCardData. The layout
 * and every child view are lazy, so whichever of getView or setContentOnClickListener runs first
 * inflates the layout, and both then use that same instance. getView writes only into fields whose
 * data passes its check, and the distance check also decides which of two tip texts the BorderView
 * shows. formatDistance sits in the companion object and reads its strings through BaseAppUtil's
 * context, so it needs no card instance.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.huawei.hag.abilitykit.proguard.NativeCardContent
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveFloatNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.BorderView
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.ScoreView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent

/**
 * 酒店卡片内容，复用餐馆卡片的内容布局
 */
class HotelCardContent(val context: Context, private val hotelNativeCardData: HotelNativeCardData) : NativeCardContent,
    KoinComponent {

    companion object {
        /**
         * 距离不足 1000 米时按米显示，否则按千米显示并保留两位小数
         */
        fun formatDistance(distance: Int): String {
            // Below 1000 the value is shown in meters, so 850 gives the meter string filled with
            // "850". From 1000 up it is divided by 1000 and rounded to two decimals, so 1234 gives
            // "1.23" and exactly 1000 gives "1.00".
            return if (distance < 1000) {
                val meterFormat = BaseAppUtil.getContext().getString(
                    R.string.restaurant_hotel_distance_meter
                )
                return String.format(meterFormat, distance.toString())
            } else {
                val kilometerFormat = BaseAppUtil.getContext().getString(
                    R.string.restaurant_hotel_distance_kilometer
                )
                // %.2f follows the default locale, so the decimal separator may come out as a
                // comma rather than a point.
                val number = String.format("%.2f", distance.toFloat() / 1000)
                return String.format(kilometerFormat, number)
            }
        }
    }

    /**
     * Inflated with a null root, so the returned view is not attached to any parent here.
     */
    private val contentLayout: View by lazy { LayoutInflater.from(context).inflate(R.layout.restaurant_card_content_layout, null) }

    private val scoreView: ScoreView by lazy { contentLayout.findViewById(R.id.restaurant_score) }

    private val title: TextView by lazy { contentLayout.findViewById(R.id.restaurant_title) }

    private val type: TextView by lazy { contentLayout.findViewById(R.id.restaurant_type) }

    private val restaurantDistance: TextView by lazy { contentLayout.findViewById(R.id.restaurant_distance) }

    private val distanceTip: BorderView by lazy { contentLayout.findViewById(R.id.restaurant_distance_tip) }

    private val restaurantLocation: TextView by lazy { contentLayout.findViewById(R.id.restaurant_location) }

    private val restaurantPicture: ImageView by lazy { contentLayout.findViewById(R.id.restaurant_picture) }

    override fun getView(): View {
        // 酒店名称
        if (hotelNativeCardData.hotelName.isBlank().not()) {
            title.text = hotelNativeCardData.hotelName
            title.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(title, 16)
        }
        // 酒店星级
        if (hotelNativeCardData.starLevel > 0 && starLevelText != null) {
            type.text = starLevelText
            type.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(type, 14)
        }
        // 酒店评分
        if (hotelNativeCardData.score.toString().isPositiveFloatNumber() ||
            hotelNativeCardData.score.toString().isPositiveNumber()
        ) {
            scoreView.setScore(hotelNativeCardData.score)
        }
        // 酒店地址
        if (hotelNativeCardData.address.isBlank().not()) {
            restaurantLocation.text = hotelNativeCardData.address
            restaurantLocation.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(restaurantLocation, 14)
        }
        // 酒店距离
        if (hotelNativeCardData.distance > 0) {
            restaurantDistance.text = formatDistance(hotelNativeCardData.distance)
            restaurantDistance.visibility = View.VISIBLE
            distanceTip.setContent(context.getString(R.string.restaurant_nearest))
            BaseAppUtil.setAgeLargeFontText(restaurantDistance, 10)
        } else {
            distanceTip.setContent(context.getString(R.string.restaurant_highest_rated))
        }
        // 图片
        if (hotelNativeCardData.hotelExteriorImg.isNotEmpty()) {
            with(ImageLoader.newRequest(context)) {
                loadUrl(hotelNativeCardData.hotelExteriorImg)
                placeholder(R.drawable.baike_default)
                error(R.drawable.baike_default)
                centerCrop()
                roundedCorners(BaseAppUtil.dpToPixel(6f))
                into(restaurantPicture)
            }
        }
        // Every call returns the same lazily inflated view, so calling getView again rewrites the
        // same widgets and starts another image load.
        return contentLayout
    }

    /**
     * The getter is recomputed on each read, so getView's null check and its assignment each look
     * up the string. Only levels 2 to 5 map to a text.
     */
    private val starLevelText: String?
        get() = when (hotelNativeCardData.starLevel) {
            2 -> {
                context.getString(R.string.restaurant_two_start)
            }
            3 -> {
                context.getString(R.string.restaurant_three_start)
            }
            4 -> {
                context.getString(R.string.restaurant_four_start)
            }
            5 -> {
                context.getString(R.string.restaurant_five_start)
            }
            else -> {
                null
            }
        }

    /**
     * Set content on click listener
     *
     * @param listener Click listener
     */
    fun setContentOnClickListener(listener: View.OnClickListener) {
        // Reading contentLayout here inflates it if getView has not run yet, so the listener lands
        // on the same view that getView returns later.
        contentLayout.setOnClickListener(listener)
    }
}
