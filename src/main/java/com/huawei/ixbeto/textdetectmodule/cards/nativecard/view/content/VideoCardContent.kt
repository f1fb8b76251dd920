/*
 * Builds the content view of a video native card. It inflates one layout, then fills a poster
 * image, score, type tag, title, release line and subtitle from the card data, and sends taps to a
 * reporter and the controller. The child views are lazy lookups into that same layout, so each one
 * resolves only when getView first touches it. The release line comes from buildReleaseText, which
 * uses formatReleaseDate to split a dash-separated date.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.huawei.hag.abilitykit.proguard.NativeCardContent
import com.huawei.hag.abilitykit.proguard.TextViewUtils
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveFloatNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.VideoCardController
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.BorderView
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.ScoreView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * video card content
 * @param context context
 * @param videoNativeCardData videoNativeCardData
 */
public class VideoCardContent(
    val context: Context,
    private val videoNativeCardData: VideoNativeCardData
) : NativeCardContent, KoinComponent {

    /**
     * Injected through Koin and used twice: to open the detail page on tap and to build the
     * subtitle in getView.
     */
    private val videoCardController: VideoCardController by inject()

    /**
     * Inflated once per instance with no parent, and every getView call returns this same view.
     */
    private val contentLayout by lazy {
        LayoutInflater.from(context).inflate(R.layout.video_card_content_layout, null)
    }
    private val scoreView: ScoreView by lazy { contentLayout.findViewById(R.id.video_score) }
    private val videoTypeView: BorderView by lazy { contentLayout.findViewById(R.id.video_type) }
    private val videoTitle: TextView by lazy { contentLayout.findViewById(R.id.video_title) }
    private val videoReleaseTime: TextView by lazy { contentLayout.findViewById(R.id.video_release_time) }
    private val videoPlayTime: TextView by lazy { contentLayout.findViewById(R.id.video_play_time) }
    private val videoPicture: ImageView by lazy { contentLayout.findViewById(R.id.video_picture) }

    /**
     * Reports the sub video type first, then asks the controller to open the detail page for the
     * same card data.
     */
    private fun onCardClick(videoDetailView: View) {
        get<NativeCardReporter>().reportVideoType(videoNativeCardData.subVideoType)
        videoCardController.openVideoDetail(context, videoNativeCardData)
    }

    /**
     * Picks a localized pattern by the number of dash-separated parts. "a-b" gives two parts and
     * uses the year-month pattern with "a" and "b". "a-b-c-d" gives four parts and comes back
     * unchanged.
     */
    private fun formatReleaseDate(releaseDate: String): String {
        // A blank date yields an empty string, which callers then pass into their own format
        // patterns.
        if (releaseDate.isBlank()) {
            return ""
        }
        val date = releaseDate.split('-')
        return when (date.size) {
            1 -> String.format(context.getString(R.string.video_time_year), date[0])
            2 -> String.format(context.getString(R.string.video_time_year_month), date[0], date[1])
            3 -> String.format(
                context.getString(R.string.video_time_year_month_day), date[0], date[1],
                date[2]
            )
            else -> releaseDate
        }
    }

    private fun buildReleaseText(): String {
        // Only the exact subtype "movie" uses the show pattern. Any other value, including an
        // empty one, uses the premiere pattern.
        val premiereText: String = if (videoNativeCardData.subVideoType == "movie") {
            String.format(
                context.getString(R.string.video_show),
                formatReleaseDate(videoNativeCardData.releaseDate)
            )
        } else {
            String.format(
                context.getString(R.string.video_premiere),
                formatReleaseDate(videoNativeCardData.releaseDate)
            )
        }

        // The district text is appended only when non-blank. The code adds no separator of its
        // own.
        return if (videoNativeCardData.districts.isBlank()) {
            premiereText
        } else {
            premiereText + String.format(
                context.getString(R.string.video_district), videoNativeCardData.districts
            )
        }
    }

    override fun getView(): View {
        // Set on each getView call, replacing any earlier listener on the same layout.
        contentLayout.setOnClickListener { onCardClick(it) }
        // The 6dp corner radius is converted to pixels. The same default drawable serves as both
        // placeholder and error image.
        ImageLoader.newRequest(context).apply {
            loadUrl(videoNativeCardData.logo)
            roundedCorners(BaseAppUtil.dpToPixel(6f))
            placeholder(R.drawable.baike_default)
            error(R.drawable.baike_default)
            centerCrop()
            into(videoPicture)
        }
        with(videoNativeCardData) {
            if (generalMark.isPositiveNumber() || generalMark.isPositiveFloatNumber()) {
                scoreView.setScore(generalMark.toDouble())
            }

            if (!types.isBlank()) {
                videoTypeView.setContent(types)
            }

            TextViewUtils.setText(videoTitle, videoName)

            // Guarded on a non-blank date, so buildReleaseText never formats an empty date from
            // here.
            if (!releaseDate.isBlank()) {
                TextViewUtils.setText(videoReleaseTime, buildReleaseText())
            }

            // A null subtitle leaves videoPlayTime with whatever text the layout gave it.
            val timeText = videoCardController.buildSubtitle(context, this)
            if (timeText != null) {
                TextViewUtils.setText(videoPlayTime, timeText)
            }
        }
        return contentLayout
    }
}
