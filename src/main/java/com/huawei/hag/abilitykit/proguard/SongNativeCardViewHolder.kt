package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.SingleSongNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.MusicData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.MusicCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.MusicCardContent
import org.koin.core.component.inject

/**
 * The "song" card of the text result: a header and the song content and its play action.
 */
class SongNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType(): String = "song"

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), null, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is SingleSongNativeCardData) return
        val music = MusicData(data.musicName, data.celebrityName, data.albumName, data.publishTime, data.language,
            data.img, data.shareUrl, data.packageName, getCardType())
        cardManager.addHeader(createHeaderItem(data.source, R.drawable.ic_hivision))
            .addContent(MusicCardContent(context, music))
            .addAction(MusicCardActionItem(context, music))
    }
}
