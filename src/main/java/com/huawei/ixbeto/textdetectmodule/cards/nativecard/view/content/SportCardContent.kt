/*
 * Builds the sports card's view from a SportNativeCardData, inflating its layout and looking up
 * child views lazily on first use. getView binds the name, rank, labeled coach and a fixed
 * data-source string through the bindText helpers, loads the picture only when the image URL is
 * non-blank, and sets a click handler. A click first reports a leave event, then asks the injected
 * NormalCardController to open the package with the live SDK and live web URLs.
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
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport.SportNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SportCardContent(val context: Context, private val sportNativeCardData: SportNativeCardData) : CardContent, KoinComponent {
    private val contentLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.sports_card_content_layout, null)
    }

    private val sportNameView: TextView by lazy {
        contentLayout.findViewById(R.id.sport_name)
    }

    private val sportRankView: TextView by lazy {
        contentLayout.findViewById(R.id.sport_rank)
    }

    private val teamCoachView: TextView by lazy {
        contentLayout.findViewById(R.id.team_coach)
    }

    private val dataFromView: TextView by lazy {
        contentLayout.findViewById(R.id.data_from)
    }

    private val pictureView: ImageView by lazy {
        contentLayout.findViewById(R.id.sport_picture)
    }

    private val cardController: NormalCardController by inject()

    override fun getView(): View {
        sportNameView.bindText(sportNativeCardData.name)
        sportRankView.bindText(sportNativeCardData.rankDesc)
        teamCoachView.bindLabeledText(context.getString(R.string.sport_coach), sportNativeCardData.coach)
        // The data-source line comes from a string resource, not from the card data.
        dataFromView.bindText(context.getString(R.string.sport_data_form))

        if (!sportNativeCardData.img.isBlank()) {
            // Uses 6 dp rounded corners and one default drawable for both placeholder and error,
            // as the restaurant card does.
            ImageLoader.newRequest(context).apply {
                loadUrl(sportNativeCardData.img)
                roundedCorners(BaseAppUtil.dpToPixel(6f))
                placeholder(R.drawable.baike_default)
                error(R.drawable.baike_default)
                into(pictureView)
            }
        }

        contentLayout.setOnClickListener {
            reportAndOpenLive(this, sportNativeCardData, it)
        }

        return contentLayout
    }

    private fun reportAndOpenLive(content: SportCardContent, data: SportNativeCardData, view: View) {
        // The reporter is fetched from Koin on each click rather than held in a field, and the
        // leave event is sent before openApp is called.
        content.get<NativeCardReporter>().reportLeaveEvent()
        content.cardController.openApp(content.context, AppData(data.packageName, data.liveSdkUrl, data.liveWebUrl))
    }
}
