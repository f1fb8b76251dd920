package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload.AppDownloadCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData

/**
 * The presenter of the page of native cards: what the page tells it (created, a normal card
 * added, "show more" tapped), and the cards and height that the text page hands it.
 */
interface NativeCardPresenter {
    fun onCreateView()

    fun onAddNormalCard()

    fun onShowMoreClick()

    fun getContentHeight(): Int

    fun setHeight(height: Int)

    fun resume()

    fun pause()

    fun addSegmentCard(segmentData: SegmentNativeCardData, nlpResultBean: NlpResultBean)

    fun addDigestCard(digestCardData: DigestNativeCardData)

    fun addAppDownloadCard(appDownloadCardData: AppDownloadCardData)

    fun addLocalServiceCards(cardDataArray: Array<BaseNativeCardData>)

    fun addCloudServiceCards(cardDataArray: Array<BaseNativeCardData>)

    fun addTklServiceCards(cardDataArray: Array<BaseNativeCardData>)

    fun addHotWordsCards(cardDataArray: Array<BaseNativeCardData>)

    fun addRelatedSearchCards(cardDataArray: Array<BaseNativeCardData>)
}
