package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.Fragment
import com.huawei.ixbeto.fafactory.FaCardViewWrapper
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload.AppDownloadCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData

/**
 * The text page as its presenters see it: the state pages (no content, network error, loading,
 * cards) and the cards to add.
 */
interface TextDetectView {
    fun getFragment(): Fragment

    fun showNoContentPage(rId: Int)

    fun showNetErrorPage()

    fun showLoadingPage()

    fun showNativeCardPage()

    fun showSegmentCard(segmentData: SegmentNativeCardData, nlpResultBean: NlpResultBean)

    fun showDigestCard(digestCardData: DigestNativeCardData)

    fun showLocalServiceCard(cardDataList: List<BaseNativeCardData>)

    fun showCloudServiceCard(cardDataList: List<BaseNativeCardData>)

    fun showTklServiceCard(cardDataList: List<BaseNativeCardData>)

    fun showHotWordsCard(cardDataList: List<BaseNativeCardData>)

    fun showRelatedSearchCard(cardDataList: List<BaseNativeCardData>)

    fun showAppDownloadCard(cardCardData: AppDownloadCardData)

    fun addCardByViewList(faCardViewWrapper: FaCardViewWrapper)
}
