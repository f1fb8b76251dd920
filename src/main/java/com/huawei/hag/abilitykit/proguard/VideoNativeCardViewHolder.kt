package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.VideoCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.VideoCardContent
import org.koin.core.component.inject

/**
 * The "video" card of the text result: a header and the video content and its play action.
 */
class VideoNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType(): String = "video"

    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardDetail(getCardType(), null, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is VideoNativeCardData) return
        cardManager.addHeader(createHeaderItem(data.source, R.drawable.ic_hivision))
            .addContent(VideoCardContent(context, data))
            .addAction(VideoCardActionItem(context, data))
    }
}
