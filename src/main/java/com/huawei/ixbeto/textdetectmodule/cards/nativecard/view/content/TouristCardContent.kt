/*
 * Builds the view for a tourist-attraction card from TouristNativeCardData and makes the whole
 * card open an external app when tapped. getView fills the title, score, labeled opening time and
 * logo picture into a lazily inflated layout, and it sets the click handler each time it runs. A
 * tap passes the card's deeplink and poiUrl to the injected NormalCardController. It then reports
 * a leave event through a NativeCardReporter fetched from Koin at click time.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardContent
import app.image.ImageLoader
import com.huawei.hag.abilitykit.proguard.bindLabeledText
import com.huawei.hag.abilitykit.proguard.bindText
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.AppData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveFloatNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist.TouristNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.ScoreView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class TouristCardContent(
        val context: Context,
        private val touristNativeCardData: TouristNativeCardData)
    : CardContent, KoinComponent {
    /**
     * Resolved from Koin on first use, which is the first card tap.
     */
    private val normalCardController: NormalCardController by inject()
    private val contentLayout: View by lazy { LayoutInflater.from(this.context).inflate(R.layout.tourist_card_content_layout, null) }
    private val scoreView: ScoreView by lazy { this.contentLayout.findViewById(R.id.tourist_score) }
    private val titleView: TextView by lazy { this.contentLayout.findViewById(R.id.tourist_title) }
    private val openTimeView: TextView by lazy { this.contentLayout.findViewById(R.id.open_time) }
    private val pictureView: ImageView by lazy { this.contentLayout.findViewById(R.id.tourist_picture) }

    /**
     * The target app is given by a fixed package name; deeplink and poiUrl are handed over
     * together, leaving the choice between them to the controller. The leave event is reported
     * after openApp returns.
     */
    private fun onCardClicked(touristNativeCardData: TouristNativeCardData, view: View) {
        normalCardController.openApp(this.context, AppData("com.mfw.roadbook", touristNativeCardData.deeplink, touristNativeCardData.poiUrl))
        get<NativeCardReporter>().reportLeaveEvent()
    }

    override fun getView(): View {
        val touristNativeCardData: TouristNativeCardData = this.touristNativeCardData
        this.titleView.bindText(touristNativeCardData.poiName)
        if (touristNativeCardData.score.isPositiveFloatNumber() || touristNativeCardData.score.isPositiveNumber()) {
            this.scoreView.setScore(touristNativeCardData.score.toDouble())
        }
        this.openTimeView.bindLabeledText(this.context.getString(R.string.tourist_open_time), touristNativeCardData.openTime)
        // A blank logo skips loading and leaves the picture view as inflated. Otherwise the logo
        // loads with 6dp rounded corners, and the default drawable serves as both placeholder and
        // error image.
        if (!touristNativeCardData.logo.isBlank()) {
            ImageLoader.newRequest(this.context).apply {
                loadUrl(touristNativeCardData.logo)
                roundedCorners(BaseAppUtil.dpToPixel(6.0f))
                placeholder(R.drawable.baike_default)
                error(R.drawable.baike_default)
                centerCrop()
                into(pictureView)
            }
        }
        // Replaced on every getView call; the lambda captures the data reference taken at the top
        // of this method.
        this.contentLayout.setOnClickListener { view -> onCardClicked(touristNativeCardData, view) }
        return this.contentLayout
    }
}
