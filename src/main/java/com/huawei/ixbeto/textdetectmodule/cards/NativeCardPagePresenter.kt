/*
 * Collects native cards of several kinds (segment, digest, app download, local, cloud, tkl, hot
 * words, related search) through the add calls and stores each one. A stored kind is drawn at once
 * if the fragment is already added; otherwise onCreateView draws every stored kind whose shown
 * flag is still false. Each card is drawn by asking the factory for a view holder by card type,
 * binding the data, adding the holder to the view and reporting it. Normal cards fold under a
 * "show more" separator until onShowMoreClick opens them. A notice card is chosen in a coroutine
 * and added whenever that work completes.
 */
package com.huawei.ixbeto.textdetectmodule.cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ixbeto.sheet.SheetView
import app.ixbeto.sheet.sheetScope
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NativeCardPresenter
import com.huawei.hag.abilitykit.proguard.NativeCardView
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.ServiceCardSource
import com.huawei.hag.abilitykit.proguard.SheetController
import com.huawei.hag.abilitykit.proguard.SpecialChipsAware
import com.huawei.hag.abilitykit.proguard.TranslateAware
import com.huawei.ixbeto.sheetuikit.updatenotice.NoticeNewCardBaseViewHolder
import com.huawei.ixbeto.textdetectmodule.TextDetectPresenter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload.AppDownloadCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.NativeCardViewHolderFactory
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.SegmentNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.noticenew.TextDetectNewCardAnalyzer
import com.huawei.ixbeto.textdetectmodule.cards.noticenew.TextDetectPrivacyProtectUpdateCardViewHolder
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * viewHolderFactory exists only when context is non-null, so with a null context no card of any
 * kind is built, though the shown flags are still set.
 */
class NativeCardPagePresenter(private val nativeCardView: NativeCardView, private val context: Context?, private val coroutineScope: CoroutineScope) : NativeCardPresenter, KoinComponent {
    private var nlpResult: NlpResultBean? = null
    /**
     * onCreateView sets this to the negation of the LONG_SCREEN_SHOT extra, so it is true when
     * that extra is missing or false. Until onCreateView runs it stays false, so filterCards
     * leaves cards added before then unchanged.
     */
    private var longScreenShot = false
    /**
     * Written by setHeight and returned as is by getContentHeight.
     */
    private var cardIndex = 0
    private var segmentCardData: SegmentNativeCardData? = null
    private var digestCardData: DigestNativeCardData? = null
    private var appDownloadCardData: AppDownloadCardData? = null
    private var localServiceCards: Array<BaseNativeCardData>? = null
    private var cloudServiceCards: Array<BaseNativeCardData>? = null
    private var tklServiceCards: Array<BaseNativeCardData>? = null
    private var hotWordsCards: Array<BaseNativeCardData>? = null
    private var relatedSearchCards: Array<BaseNativeCardData>? = null
    /**
     * Each shown flag stops onCreateView from drawing that kind a second time. An add call made
     * while the fragment is added draws again whatever the flag says.
     */
    private var segmentShown: Boolean = false
    private var digestShown: Boolean = false
    private var appDownloadShown: Boolean = false
    private var localServiceShown: Boolean = false
    private var cloudServiceShown: Boolean = false
    private var tklServiceShown: Boolean = false
    private var hotWordsShown = false
    private var relatedSearchShown = false
    private var finished = false
    /**
     * Counts the cards passed to reportCardType, meaning service and digest cards. The segment
     * card reports itself directly and is not counted. Once the count reaches
     * REPORT_CARD_TYPE_COUNT, addServiceCards skips any further cards.
     */
    private var addedCardCount = 0
    private var textDetectPresenter: TextDetectPresenter? = null
    private var resultCallback: ((Boolean) -> Unit)? = null
    private val cardAnalyzer: TextDetectNewCardAnalyzer by inject()
    private val viewHolderFactory = context?.let {get<NativeCardViewHolderFactory>{ parametersOf(it)}}

    private val cardReporter : NativeCardReporter by inject()

    /**
     * tklServiceShown is set even when tklServiceCards is null, so onCreateView will not try this
     * kind again.
     */
    private fun showTklServiceCard() {
        Logger.debug(TAG, "showTklServiceCard")
        nativeCardView.clearServiceCard("taobao")
        tklServiceCards?.let { addServiceCards(it) }
        tklServiceShown = true
    }

    override fun onAddNormalCard() {
        // The normal cards fold under "show more" once: not again while it shows, nor after a tap.
        if (nativeCardView.isShowMoreSeparatorVisible() || finished) {
            return
        }
        Logger.debug(TAG, "showMoreCardSeparator")
        nativeCardView.hideNormalCards()
        nativeCardView.foldNormalCards()
        cardReporter.reportFlowStep515()
    }

    /**
     * Stored so getContentHeight can later return the same index.
     */
    override fun setHeight(index: Int) {
        this.cardIndex = index
        nativeCardView.updateSubFragmentsHeight(index)
    }

    override fun addDigestCard(digestCardData: DigestNativeCardData) {
        Logger.debug(TAG, "setDigestCardData ${digestCardData.isValid()}")
        this.digestCardData = digestCardData
        // Before the fragment is added, the data only waits here for onCreateView.
        if (nativeCardView.isFragmentAdded()) showDigestCard()
    }

    override fun addLocalServiceCards(cardDataArray: Array<BaseNativeCardData>) {
        Logger.debug(TAG, "setLocalServiceCardData ${cardDataArray.size}")
        // Filtering uses longScreenShot as it stands at this call, not as it is when the cards are
        // drawn.
        this.localServiceCards = filterCards(longScreenShot, cardDataArray)
        if (nativeCardView.isFragmentAdded()) showLocalServiceCard()
    }

    override fun getContentHeight(): Int {
        return this.cardIndex
    }

    override fun addCloudServiceCards(cardDataArray: Array<BaseNativeCardData>) {
        Logger.debug(TAG, "setCloudServiceCardData ${cardDataArray.size}")
        this.cloudServiceCards = filterCards(longScreenShot, cardDataArray)
        if (nativeCardView.isFragmentAdded()) showCloudServiceCard()
    }

    override fun addAppDownloadCard(localAppDownloadCardBean: AppDownloadCardData) {
        Logger.debug(TAG, "setAppDownloadCardData ${localAppDownloadCardBean.isValid()}")
        this.appDownloadCardData = localAppDownloadCardBean
        if (nativeCardView.isFragmentAdded()) showAppDownloadCard()
    }

    override fun addSegmentCard(segmentData: SegmentNativeCardData, nlpResultBean: NlpResultBean) {
        Logger.debug(TAG, "setSegmentCardData ${segmentData.isValid()}")
        this.segmentCardData = segmentData
        this.nlpResult = nlpResultBean
        if (nativeCardView.isFragmentAdded()) {
            showSegmentCard()
        }
    }

    override fun addRelatedSearchCards(cardDataArray: Array<BaseNativeCardData>) {
        // Related search, tkl and hot words arrays are stored without going through filterCards.
        relatedSearchCards = cardDataArray
        if (nativeCardView.isFragmentAdded()) showRelatedSearchCard()
    }

    override fun addTklServiceCards(cardDataArray: Array<BaseNativeCardData>) {
        tklServiceCards = cardDataArray
        if (nativeCardView.isFragmentAdded()) showTklServiceCard()
    }

    override fun onCreateView() {
        Logger.debug(TAG, "onViewCreated")
        // IntentExtraUtil is given a null intent when context is not an Activity, and the default
        // false then makes longScreenShot true.
        longScreenShot = !IntentExtraUtil.getBooleanExtra(
            (context as? Activity)?.intent,
            "LONG_SCREEN_SHOT",
            false
        )
        // This only launches the coroutine, so the cards drawn below can reach the view before the
        // notice card does.
        showNoticeNewCardIfNeeded()
        // Kinds are drawn in this fixed order, so their view calls run in that sequence.
        if (!segmentShown && segmentCardData != null) {
            showSegmentCard()
        }
        if (!digestShown && digestCardData != null) {
            showDigestCard()
        }
        if (!appDownloadShown && appDownloadCardData != null) {
            showAppDownloadCard()
        }
        if (!localServiceShown && localServiceCards != null) {
            showLocalServiceCard()
        }
        if (!cloudServiceShown && cloudServiceCards != null) {
            showCloudServiceCard()
        }
        if (!tklServiceShown && tklServiceCards != null) {
            showTklServiceCard()
        }
        if (!hotWordsShown && hotWordsCards != null) {
            showHotWordsCard()
        }
        if (!relatedSearchShown && relatedSearchCards != null) {
            showRelatedSearchCard()
        }
    }

    override fun addHotWordsCards(cardDataArray: Array<BaseNativeCardData>) {
        hotWordsCards = cardDataArray
        if (nativeCardView.isFragmentAdded()) showHotWordsCard()
    }

    /**
     * Set first so that onAddNormalCard does nothing from here on. The normal cards now show, so
     * the local and cloud service ones report their exposure (through fresh holders).
     */
    override fun onShowMoreClick() {
        finished = true
        nativeCardView.hideShowMoreSeparator()
        nativeCardView.showNormalCards()
        // For each card a fresh holder is created only to test isNormalCard. It is neither bound
        // nor added, so nothing new appears and only exposure is reported.
        localServiceCards?.forEach { addAttachableCard(it) }
        cloudServiceCards?.forEach { addAttachableCard(it) }
        cardReporter.reportDismissEvent()
    }

    fun setResultCallback(callback:((Boolean) -> Unit)?) {
        this.resultCallback = callback
    }

    private fun addServiceCards(datas: Array<BaseNativeCardData>) {
        for (data in datas) {
            // continue rather than break means every card past the cap is logged and skipped. With
            // a cap of 29 and 27 cards already counted, a five-card array adds two and skips
            // three.
            if (addedCardCount >= REPORT_CARD_TYPE_COUNT) {
                Logger.debug(TAG, "addServiceCard card size exceed")
                continue
            }
            viewHolderFactory?.createViewHolder(data.getCardType())?.apply {
                bindData(data)
                nativeCardView.addServiceCard(this)
                // Normal cards fold under "show more": their exposure is reported once they show.
                if (!nativeCardView.isNormalCard(this)) {
                    reportExposure(data)
                }
                // The holder's own card type is counted here, not the data's, and this happens
                // whether or not exposure was reported.
                reportCardType(this.getCardType())
            }
        }
    }

    private fun reportCardType(type: String) {
        // Only the very first counted card reports its type with time. Later cards only raise the
        // count.
        if (addedCardCount == 0) {
            cardReporter.reportCardTypeWithTime(type)
        }
        addedCardCount++
    }

    private fun filterCards(isLongScreenShot: Boolean, datas: Array<BaseNativeCardData>): Array<BaseNativeCardData> {
        Logger.debug(TAG, "filterNativeCardsBySpecialChipRules")
        // Contact-like, email and URL types are removed, and on HmOS "express" is removed too. For
        // example, [url, express] becomes [express] elsewhere and [] on HmOS.
        return if (isLongScreenShot) {
            if (!OsInfoUtil.isHmOs()) {
                datas.filter { it.getCardType() !in listOf("phoneNum",
                    "contacts", "contact_detail", "email", "url", "contact_relation") }.toTypedArray()
            } else {
                datas.filter { it.getCardType() !in listOf("phoneNum",
                    "contacts", "contact_detail",
                    "contact_relation", "email", "url",
                    "express") }.toTypedArray()
            }
        } else {
            // The same array instance is returned, not a copy.
            datas
        }
    }

    private fun addAttachableCard(data: BaseNativeCardData) {
        viewHolderFactory?.createViewHolder(data.getCardType())?.apply {
            if (nativeCardView.isNormalCard(this)) {
                reportExposure(data)
            }
        }
    }


    fun setTextDetectPresenter(presenter: TextDetectPresenter) {
        this.textDetectPresenter = presenter
    }

    private fun showAppDownloadCard() {
        Logger.debug(TAG, "showAppDownloadCard")
        // The flag is set before the null check, so a missing card still counts as shown. This
        // card is reported for exposure but never counted in addedCardCount.
        appDownloadShown = true
        val cardData = appDownloadCardData ?: return
        viewHolderFactory?.createViewHolder(cardData.getCardType())?.apply {
            bindData(cardData)
            nativeCardView.addAppDownloadCard(this)
            reportExposure(cardData)
        }
    }

    private fun showCloudServiceCard() {
        Logger.debug(TAG, "showCloudServiceCard")
        // The "express" service cards are cleared before the cloud cards are added again, which
        // keeps cards from piling up when this runs more than once.
        nativeCardView.clearServiceCard("express")
        cloudServiceCards?.let { addServiceCards(it) }
        // Bottom padding is reserved after the cloud cards, even when cloudServiceCards is null.
        nativeCardView.reserveBottomPadding()
        cloudServiceShown = true
    }

    override fun resume() {
        Logger.debug(TAG, "onViewVisible")
        nativeCardView.onViewVisible()
    }

    private fun showDigestCard() {
        Logger.debug(TAG, "showDigestCard")
        val cardData = digestCardData ?: return
        viewHolderFactory?.createViewHolder(cardData.getCardType())?.apply {
            bindData(cardData)
            nativeCardView.addDigestCard(this)
            reportExposure(cardData)
            reportCardType(this.getCardType())
        }
        // Because of the early return above, digestShown stays false when no digest data is
        // stored.
        digestShown = true
    }

    private fun showHotWordsCard() {
        Logger.debug(TAG, "showHotWordsCard")
        nativeCardView.clearServiceCard("hotwords")
        hotWordsCards?.let { addServiceCards(it) }
        hotWordsShown = true
    }

    private fun showLocalServiceCard() {
        Logger.debug(TAG, "showLocalServiceCard")
        localServiceCards?.run { addServiceCards(this) }
        localServiceShown = true
    }

    /**
     * Both lookups run at the same time on IO and are awaited on Main. The notice card can
     * therefore be added after cards that onCreateView adds next.
     */
    private fun showNoticeNewCardIfNeeded() = coroutineScope.launch(Dispatchers.Main) {
        // Both lookups are started before either is awaited, so the privacy check and the
        // card-data request overlap.
        val showResult = coroutineScope.async(Dispatchers.IO) {
            textDetectPresenter?.canPrivacyProtectShow()
        }
        val hagData = coroutineScope.async(Dispatchers.IO) {
            cardAnalyzer.requestUpdatedCardData()
        }
        // needNotice is null when textDetectPresenter is null, and only an explicit true leads to
        // the privacy card.
        val needNotice = showResult.await()
        val noticeCardData = hagData.await()
        // The card source comes from Koin, built from the context and the freshly fetched card
        // data.
        val noticeCardSource = get<ServiceCardSource> { parametersOf(context, noticeCardData) }
        val holders = noticeCardSource.getCardHolders()
        // The privacy update card goes first when the presenter asks for it; otherwise the first other card that can be shown wins.
        if (needNotice == true) {
            val holder = holders.filterIsInstance<TextDetectPrivacyProtectUpdateCardViewHolder>()
                .firstOrNull()
            if (showNoticeNewCard(holder)) {
                return@launch
            }
        }
        // Privacy cards are excluded here, so one that failed to build above is not tried a second
        // time.
        holders.filterNot { it is TextDetectPrivacyProtectUpdateCardViewHolder }.forEach {
            if (showNoticeNewCard(it)) {
                return@launch
            }
        }
    }

    override fun pause() {
        Logger.debug(TAG, "onViewInVisible")
        nativeCardView.onViewInVisible()
    }

    private fun showNoticeNewCard(holder: NoticeNewCardBaseViewHolder?): Boolean {
        if (holder == null) {
            return false
        }
        // A holder that builds no view returns false, which lets the caller move on to the next
        // candidate.
        val view = holder.buildCardView() ?: return false
        nativeCardView.addNoticeCard(view)
        val activity = context as? Activity
        if (activity != null) {
            // A null intent becomes an empty Intent, so the source falls back to "NORMAL".
            val intent = activity.intent ?: Intent()
            val source = IntentExtraUtil.getStringExtra(intent, "source_key", "NORMAL")
            cardReporter.reportSourceSession(source, holder.getCardType())
        }
        return true
    }

    private fun showRelatedSearchCard() {
        Logger.debug(TAG, "showRelatedSearchCard")
        relatedSearchCards?.let { addServiceCards(it) }
        relatedSearchShown = true
    }

    private fun showSegmentCard() {
        Logger.debug(TAG, "showSegmentCard")
        val data = segmentCardData ?: return
        viewHolderFactory?.createViewHolder(data.getCardType())?.apply {
            // Only a segment holder gets the translate listener, the chip handler built from
            // nlpResult and a sheet controller. The controller is null when context is not an
            // Activity or the sheet scope has no SheetController.
            if (this is SegmentNativeCardViewHolder) {
                setTranslateListener { jumpToTextTranslate(it) }
                setChipSpecialTypesHandler(nlpResult)
                setSheetController((context as? Activity)?.sheetScope?.getOrNull<SheetView>() as? SheetController)
            }
            if (this is TranslateAware) {
                setResultCallback(resultCallback)
            }
            if (this is SpecialChipsAware) {
                setChipTypesHandler(textDetectPresenter?.getChipTypesHandler())
            }
            // All setup calls come before bindData, so binding can already use the callbacks and
            // handlers.
            bindData(data)
            nativeCardView.addSegmentCard(this)
            reportExposure(data)
            // The segment card reports its type with time directly, whatever the count is, and
            // bypasses addedCardCount.
            cardReporter.reportCardTypeWithTime(this.getCardType())
        }
        // Placed after the early return, so the flag stays false while segmentCardData is null and
        // onCreateView can try again.
        segmentShown = true
    }

    private fun jumpToTextTranslate(text: String) {
        textDetectPresenter?.jumpToTextTranslate(text)
    }

    companion object {
        private const val TAG = "NativeCardPagePresenter"
        /**
         * addServiceCards compares addedCardCount with this value; digest cards count toward it
         * but are never blocked by it.
         */
        internal const val REPORT_CARD_TYPE_COUNT = 29
    }

}
