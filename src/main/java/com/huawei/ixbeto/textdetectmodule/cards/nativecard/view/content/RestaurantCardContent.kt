/*
 * Builds the restaurant card's view from a RestaurantNativeCardData. The layout and each child
 * view are resolved lazily, so nothing is inflated until getView first touches them. getView fills
 * the title, category, average cost, score, distance and picture only when the matching field
 * holds a usable value, picks the distance tip text from whether a distance exists, and attaches a
 * click handler. A click passes the package, deep link and web URL from the data to the
 * Koin-injected NormalCardController.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardContent
import app.image.ImageLoader
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.AppData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveFloatNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant.RestaurantNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.BorderView
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.ScoreView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RestaurantCardContent(val context: Context, private val restaurantNativeCardData: RestaurantNativeCardData) : CardContent, KoinComponent {
    private val contentLayout: View by lazy {
        // Inflated with no parent, so the root's layout params are not applied against any
        // container; this same instance is what getView returns.
        LayoutInflater.from(context).inflate(R.layout.restaurant_card_content_layout, null)
    }

    private val scoreView: ScoreView by lazy {
        contentLayout.findViewById(R.id.restaurant_score)
    }

    private val titleView: TextView by lazy {
        contentLayout.findViewById(R.id.restaurant_title)
    }

    private val typeView: TextView by lazy {
        contentLayout.findViewById(R.id.restaurant_type)
    }

    private val averageConsumption: TextView by lazy {
        contentLayout.findViewById(R.id.average_consumption)
    }

    private val distanceText: TextView by lazy {
        contentLayout.findViewById(R.id.restaurant_distance)
    }

    private val distanceTip: BorderView by lazy {
        contentLayout.findViewById(R.id.restaurant_distance_tip)
    }

    private val pictureView: ImageView by lazy {
        contentLayout.findViewById(R.id.restaurant_picture)
    }

    /**
     * Resolved from Koin on first use through the KoinComponent delegate.
     */
    private val cardController: NormalCardController by inject()

    override fun getView(): View {
        // Each block below only writes a view and marks it visible; nothing here hides a view, so
        // an empty field leaves the view with whatever visibility the layout gives it.
        if (!restaurantNativeCardData.shopName.isBlank()) {
            titleView.text = restaurantNativeCardData.shopName
            titleView.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(titleView, 16)
        }

        if (!restaurantNativeCardData.categoryName.isBlank()) {
            typeView.text = String.format(context.getString(R.string.restaurant_tpye), restaurantNativeCardData.categoryName)
            typeView.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(typeView, 14)
        }

        if (restaurantNativeCardData.avgCost > 0) {
            // The cost is truncated, not rounded: an avgCost of 85.7 is shown as 85.
            averageConsumption.text =
                    String.format(context.getString(R.string.average_consumption), restaurantNativeCardData.avgCost.toInt().toString())
            averageConsumption.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(averageConsumption, 14)
        }

        // The rate is tested through its string form, and the score is set when either check
        // accepts it; otherwise the score view keeps its layout state.
        if (restaurantNativeCardData.rate.toString().isPositiveFloatNumber() || restaurantNativeCardData.rate.toString().isPositiveNumber()) {
            scoreView.setScore(restaurantNativeCardData.rate)
        }

        // A positive distance labels the card as nearest; zero or a negative value labels it as
        // highest rated and leaves the distance text untouched.
        if (restaurantNativeCardData.distance > 0) {
            distanceText.text = formatDistance()
            distanceText.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(distanceText, 10)
            distanceTip.setContent(context.getString(R.string.restaurant_nearest))
        } else {
            distanceTip.setContent(context.getString(R.string.restaurant_highest_rated))
        }

        if (restaurantNativeCardData.imgUrls.isNotEmpty()) {
            // Only the first URL is used, and a null entry there skips loading; one default
            // drawable serves as both placeholder and error image, with corners rounded to 6 dp
            // converted to pixels.
            restaurantNativeCardData.imgUrls[0]?.let {
                ImageLoader.newRequest(context).apply {
                    loadUrl(it)
                    roundedCorners(BaseAppUtil.dpToPixel(6f))
                    placeholder(R.drawable.baike_default)
                    error(R.drawable.baike_default)
                    into(pictureView)
                }
            }
        }

        // Set again on each getView call, replacing the previous listener on the same inflated
        // layout.
        contentLayout.setOnClickListener {
            openMeituanApp(this, restaurantNativeCardData, it)
        }

        return contentLayout
    }

    // Below 1000 the distance is shown in meters, otherwise in kilometers with two decimals.
    private fun formatDistance(): String {
        // Example: a distance of 850 fills the meter string with "850"; 1234 is divided as a float
        // to 1.234 and formatted as "1.23" with the default locale.
        return if (restaurantNativeCardData.distance < 1000) {
            context.getString(R.string.restaurant_hotel_distance_meter).format(restaurantNativeCardData.distance.toString())
        } else {
            context.getString(R.string.restaurant_hotel_distance_kilometer).format(String.format("%.2f", restaurantNativeCardData.distance.toFloat() / 1000))
        }
    }

    private fun openMeituanApp(content: RestaurantCardContent, data: RestaurantNativeCardData, view: View) {
        // Bundles the package name, deep link and web URL into AppData and leaves their use to the
        // controller.
        content.cardController.openApp(content.context, AppData(data.meituanPackage, data.deepLinkUrl, data.webUrl))
    }
}
