/*
 * Shows a single play action for a music card in the shared card action layout. The action text is
 * set to the play string when the view is first resolved. A click opens the track through
 * NormalCardController's deep link and then reports the music type.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardActionItem
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.AppData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.MusicData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * MusicCardActionItem
 * Builds the play action view of music card and handles its click.
 */
class MusicCardActionItem(
        val context: Context,
        private val musicData: MusicData
) : CardActionItem,
        KoinComponent {
    private val controller by inject<NormalCardController>()

    private val playCardActionView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.card_action_layout, null)
    }

    /**
     * The text is set inside apply, so it happens once on the first lookup, not on every getView
     * call.
     */
    private val actionTextView: TextView by lazy {
        playCardActionView.findViewById<TextView>(R.id.native_card_action).apply {
            setText(context.getText(R.string.card_play))
        }
    }

    private fun onPlayClick(view: View) {
        // AppData is built from the package name and share URL with an empty third value. The
        // music type is reported after the deep link call returns.
        controller.openDeepLink(context, AppData(musicData.packageName, musicData.shareUrl, ""))
        get<NativeCardReporter>().reportMusicType(musicData.type)
    }

    override fun getView(): View {
        // Calling getView again replaces the listener on the same view and returns the same layout
        // instance.
        actionTextView.setOnClickListener { onPlayClick(it) }
        return playCardActionView
    }
}
