/*
 * Shows the play action for a video card in the shared card action layout. getView picks the label
 * from the card data and wires a click. The click reports playback and then hands the card data to
 * VideoCardController to open the video URL. The controller and the reporter are both injected
 * lazily through Koin.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardActionItem
import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.VideoCardController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * VideoCardActionItem
 * Builds the play action view of video card and handles its click.
 */
class VideoCardActionItem(val context: Context, private val videoNativeCardData: VideoNativeCardData) : CardActionItem,
        KoinComponent {
    private val controller by inject<VideoCardController>()
    private val reporter by inject<NativeCardReporter>()

    private val playCardActionView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.card_action_layout, null)
    }

    private val actionTextView: TextView by lazy {
        playCardActionView.findViewById(R.id.native_card_action)
    }

    private val extraActionView: TextView by lazy {
        playCardActionView.findViewById(R.id.extra_card_action)
    }

    /**
     * The subtype comes from the parameter, while openVideoUrl receives the property. getView
     * passes the same object, so both refer to the same card.
     */
    private fun onPlayClick(videoNativeCardData: VideoNativeCardData, view: View) {
        reporter.reportVideoPlayback(videoNativeCardData.subVideoType, 1)
        controller.openVideoUrl(context, this.videoNativeCardData)
    }

    override fun getView(): View {
        // Labels are checked in order. A non-blank URL with no detail URLs gets the play text, and
        // local-play support then overrides it. Example: a set videoUrl, empty detailUrls and
        // isSupportLocalPlay true end with the local-play text. If neither check holds, the text
        // stays as the layout gives it.
        if (!CardTextUtils.isBlank(videoNativeCardData.videoUrl) && videoNativeCardData.detailUrls.isEmpty()) {
            actionTextView.setText(context.getText(R.string.card_play))
        }

        if (videoNativeCardData.isSupportLocalPlay) {
            actionTextView.setText(context.getText(R.string.card_local_play))
        }

        // The listener is attached whichever label was chosen, even when neither check matched.
        actionTextView.setOnClickListener { onPlayClick(videoNativeCardData, it) }
        return playCardActionView
    }

}
