/*
 * Builds the content of a music card from a MusicData: a title, four label-and-value rows for
 * album, singer, time and language, a cover picture and, when the music link is valid, a click
 * action. The layout and its child views are created lazily once, so repeated getView calls refill
 * and return the same view. A click first reports the music type through a NativeCardReporter. It
 * then asks the Koin-injected NormalCardController to open a deep link built from the package name
 * and share URL.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.huawei.hag.abilitykit.proguard.NativeCardContent
import com.huawei.hag.abilitykit.proguard.bindText
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.AppData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.MusicData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class MusicCardContent(val context: Context, private val musicData: MusicData) : NativeCardContent, KoinComponent {

    /**
     * Resolved from Koin on first use, not when the card is constructed.
     */
    private val normalCardController: NormalCardController by inject()

    private val contentLayout: View by lazy { LayoutInflater.from(context).inflate(R.layout.music_card_content_layout, null) }

    private val musicName: TextView by lazy { contentLayout.findViewById(R.id.music_name) }

    private val albumName: TextView by lazy { contentLayout.findViewById(R.id.albumName_name) }

    private val musicSinger: TextView  by lazy { contentLayout.findViewById(R.id.music_singer) }

    private val musicTime: TextView  by lazy { contentLayout.findViewById(R.id.music_time) }

    private val musicLanguage: TextView by lazy {contentLayout.findViewById(R.id.music_language)}

    private val musicPicture: ImageView by lazy {contentLayout.findViewById(R.id.music_picture)}

    override fun getView(): View {
        if (musicData.musicTitle.isBlank().not()) {
            musicName.text = musicData.musicTitle
            musicName.visibility = View.VISIBLE
        }
        // Each row passes a localized label string and the matching MusicData value to bindText.
        bindText(albumName, context.getString(R.string.music_album), musicData.album)
        bindText(musicSinger, context.getString(R.string.music_singer), musicData.singer)
        bindText(musicTime, context.getString(R.string.music_time), musicData.time)
        bindText(musicLanguage, context.getString(R.string.music_language), musicData.language)
        // This uses a blank check, so a picture URL made only of whitespace skips the load. The
        // same default drawable covers both loading and failure.
        if (musicData.picture.isNotBlank()) {
            with(ImageLoader.newRequest(context)) {
                loadUrl(musicData.picture)
                roundedCorners(BaseAppUtil.dpToPixel(6f))
                placeholder(R.drawable.baike_default)
                error(R.drawable.baike_default)
                centerCrop()
                into(musicPicture)
            }
        }
        // If the link is not valid, no listener is set here. Each getView call with a valid link
        // replaces the previous listener on the same layout.
        if (musicData.isMusicUrlValid()) {
            contentLayout.setOnClickListener {
                // The reporter is fetched from Koin on every click, and the report is sent before
                // the deep link is opened.
                val reporter = get<NativeCardReporter>()
                reporter.reportMusicType(musicData.type)
                normalCardController.openDeepLink(
                    context,
                    AppData(
                        musicData.packageName,
                        musicData.shareUrl,
                        ""
                    )
                )
            }
        }
        return contentLayout
    }
}
