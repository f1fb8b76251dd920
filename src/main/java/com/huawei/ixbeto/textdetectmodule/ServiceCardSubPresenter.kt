/*
 * Fetches card data for detected text and hands each result to TextDetectView, drawing on
 * CardDataSource, a fetcher looked up through ARouter and helpers resolved from Koin. Data work
 * runs in the presenter's own coroutineScope on Dispatchers.IO. Results go to the view either in
 * the caller's context or from a coroutine launched on Dispatchers.Main. cloudJob, localJob and
 * appDownloadJob keep the latest Deferred so that a repeated call cancels the earlier request
 * first. A null cardDataSource makes every data-source query come back empty or null, so the
 * matching card is not shown.
 */
package com.huawei.ixbeto.textdetectmodule

import androidx.fragment.app.FragmentActivity
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.CardDataSource
import com.huawei.hag.abilitykit.proguard.TextDetectView
import com.huawei.hag.abilitykit.proguard.FaCardFetcher
import com.huawei.hag.abilitykit.proguard.FaCardResult
import com.huawei.hag.abilitykit.proguard.FaCardView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MarkedProductInfo
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.ReadLaterSupport
import d.d.k.x0.fragment.model.PageItem
import d.d.k.x0.fragment.model.SelectItem
import com.huawei.ixbeto.fafactory.FaCardViewWrapper
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload.AppDownloadCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotwordsproduct.HotWordsNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.RelatedSearchDataFetcher
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.bean.RelatedSearchCardData
import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import com.alibaba.android.arouter.launcher.ARouter
import org.koin.core.parameter.parametersOf

/**
 * presenter of service cards
 *
 */
class ServiceCardSubPresenter(private val view: TextDetectView,
                              private val cardDataSource: CardDataSource?,
                              private val coroutineScope: CoroutineScope) : KoinComponent {
    /**
     * Resolved from Koin when the presenter is built and used to read marked products from the
     * current activity; isAppSupported resolves its own instance through get instead of using this
     * field.
     */
    private val productInfoExtractor: ProductInfoExtractor = get()

    /**
     * Latest cloud query; showCloudServiceCards cancels it before starting a new one, so an
     * earlier caller still awaiting it ends with cancellation.
     */
    private var cloudJob: Deferred<List<BaseNativeCardData>>? = null

    /**
     * Latest local query, replaced and cancelled the same way by showLocalServiceCard.
     */
    private var localJob: Deferred<List<BaseNativeCardData>>? = null

    /**
     * Injected lazily; in the shown code only showFaCard reads it, to get the name passed to the
     * FA card load.
     */
    private val nlpDataConverter: NlpDataConverter by inject()

    /**
     * Latest app download fetch; showAppDownloadCard cancels it on every call, even on calls that
     * then return early.
     */
    private var appDownloadJob: Deferred<FaCardResult?>? = null

    /**
     * App下载数据: the fetcher behind the /PpsDownload/AppDownload/Data route. Null when the route
     * gives none; fetchFaCard is then skipped, the result is null and no app download card is
     * shown.
     */
    private val appDownloadDataFetcher: FaCardFetcher? by lazy {
        ARouter.getInstance().build("/PpsDownload/AppDownload/Data").navigation() as? FaCardFetcher
    }

    /**
     * Resolved lazily on first use; the fetcher is built with this presenter's scope.
     */
    private val dataFetcher: RelatedSearchDataFetcher by inject {
        parametersOf(this.coroutineScope)
    }

    /**
     * Steps run one after another: the local query does not start until the digest check and its
     * IO query have finished.
     */
    suspend fun showLocalCards(nlpResultBean: NlpResultBean, cardInput: PageItem) {
        showDigestCard()
        showLocalServiceCard(nlpResultBean)
    }

    private suspend fun showDigestCard() {
        // The digest card is shown only when the ixbeto package is installed.
        val ixbetoAppExist = PackageInstallChecker.isAppInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto")
        if (!ixbetoAppExist) {
            Logger.warn(TAG, "not show digest card since this is not ixbeto app")
            return
        }
        // The read-later check and the query both run on IO. When neither side supports
        // read-later, an empty DigestNativeCardData comes back and is shown only if its isValid
        // holds; a null cardDataSource gives null and nothing is shown.
        val digestData = withContext(Dispatchers.IO) {
            if (!ReadLaterSupport.isHiboardSupportReadLater() && !ReadLaterSupport.isIxbetoSupportReadLater()) {
                Logger.error(TAG, "neither hiboard or ixbeto supports readlater")
                return@withContext DigestNativeCardData()
            }
            return@withContext cardDataSource?.queryDigestCard()
        }
        Logger.info(TAG, "showDigestCard valid: ${digestData?.isValid()}")
        // The type check lets only DigestNativeCardData reach view.showDigestCard.
        if (digestData != null && digestData.isValid() && digestData is DigestNativeCardData) {
            view.showDigestCard(digestData)
            Logger.info(TAG, "Landmark Level Show: text showDigestCard")
        }
    }

    private suspend fun showLocalServiceCard(nlpResultBean: NlpResultBean) {
        localJob?.cancel()
        // Started in the presenter's scope rather than the caller's, so cancelling the caller
        // stops only its await, not this query.
        localJob = coroutineScope.async(Dispatchers.IO) { queryLocalCardsData(nlpResultBean) }
        val localCards = localJob?.await() ?: emptyList()
        Logger.warn(TAG, "showLocalServiceCard size: ${localCards.size}")
        view.showLocalServiceCard(localCards)
    }

    private suspend fun queryLocalCardsData(nlpResultBean: NlpResultBean): List<BaseNativeCardData> {
        val localCardsData = cardDataSource?.queryLocalCards(nlpResultBean)
        Logger.info(TAG, "queryLocalCardsData size: ${localCardsData?.size}")
        return localCardsData ?: emptyList()
    }

    private suspend fun getMarkedProductInfo(): List<MarkedProductInfo> {
        // The activity is null when the fragment is not attached, and the call then returns an
        // empty list.
        val currentActivity: FragmentActivity? = view.getFragment().activity
        if (currentActivity == null) {
            Logger.error(TAG, "current activity is null.")
            return emptyList()
        }
        val markedProductInfos = productInfoExtractor.getMarkedProductInfos(currentActivity)
        if (markedProductInfos.isEmpty()) {
            Logger.error(TAG, "markedProductInfos is empty")
            return emptyList()
        }
        return markedProductInfos
    }

    /**
     * Returns at once with a Job on Main; the fetch runs on IO and the card is shown only if it is
     * valid.
     */
    private fun showHotWordsCard(markedProductInfos: List<MarkedProductInfo>): Job {
        return coroutineScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "showHotWordsCard")
            val cardsData = withContext(Dispatchers.IO) {
                fetchHotWordsCard(markedProductInfos)
            }
            Logger.info(TAG, "showHotWordsCard valid: ${cardsData.isValid()}")
            if (cardsData.isValid()) {
                view.showHotWordsCard(listOf(cardsData))
            }
        }
    }

    /**
     * 获取热词购物卡片
     * @param markedProductInfos 热词商品列表
     * @return BaseNativeCardData
     */
    private suspend fun fetchHotWordsCard(markedProductInfos: List<MarkedProductInfo>): BaseNativeCardData {
        // Caps the query at 10000 ms. If it runs for 12 s, withTimeoutOrNull cancels it at 10 s
        // and gives null, and the elvis turns that into an empty HotWordsNativeCardData, which
        // showHotWordsCard shows only if isValid holds.
        return withTimeoutOrNull(10000L) { queryHotWordsCardsData(markedProductInfos) }
            ?: HotWordsNativeCardData()
    }

    private suspend fun queryHotWordsCardsData(markedProductInfos: List<MarkedProductInfo>): BaseNativeCardData {
        // Only the names of selected products are sent.
        return cardDataSource?.queryHotWordsCardsData(getSelectedProductNames(markedProductInfos)) ?: HotWordsNativeCardData()
    }

    private fun showTklServiceCard(markedProductInfos: List<MarkedProductInfo>): Job {
        return coroutineScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "showTklServiceCard")
            val cardsData = withContext(Dispatchers.IO) {
                loadTaoBaoCards(markedProductInfos)
            }
            Logger.info(TAG, "showTklServiceCard size: ${cardsData.size}")
            if (cardsData.isNotEmpty()) {
                view.showTklServiceCard(cardsData)
            }
        }
    }

    private suspend fun loadTaoBaoCards(taoBaoInfo: List<MarkedProductInfo>): List<BaseNativeCardData> {
        // Same 10000 ms cap as the hot-words fetch; a timeout or a null result gives an empty
        // list, so no card is shown.
        return withTimeoutOrNull(10000L) {
            queryTaoBaoCardsData(taoBaoInfo)
        } ?: emptyList()
    }

    private suspend fun queryTaoBaoCardsData(markedProductInfos: List<MarkedProductInfo>): List<BaseNativeCardData> {
        // Only products flagged isTkl are sent; the list may be empty.
        val tklData = cardDataSource?.queryTaoBaoCardsData(getTklList(markedProductInfos))
        return tklData ?: emptyList()
    }

    /**
     * The two gates run in order: app support first, then marked products. Both cards are then
     * launched to run at the same time, and this function returns without waiting for either of
     * them.
     */
    suspend fun showTklAndHotWordsCard() {
        Logger.info(TAG, "showTklAndHotWordsCard")
        if (!isAppSupported()) {
            return
        }
        val markedProductList = getMarkedProductInfo()
        if (markedProductList.isEmpty()) {
            return
        }
        showTklServiceCard(markedProductList)
        showHotWordsCard(markedProductList)
    }

    /**
     * Keeps input order and skips null entries. For example, three infos with the first and third
     * selected give those two names.
     */
    private fun getSelectedProductNames(markedProductInfos: List<MarkedProductInfo>?): List<String> {
        val selectedProducts: MutableList<String> = ArrayList()
        if (markedProductInfos == null) {
            return selectedProducts
        }
        for (markedProductInfo in markedProductInfos) {
            if (markedProductInfo != null && markedProductInfo.isSelected) {
                selectedProducts.add(markedProductInfo.productName)
            }
        }
        return selectedProducts
    }

    /**
     * Returns without showing anything when the input is not a SelectItem, the activity is null,
     * the source is not NORMAL or the text is empty.
     */
    suspend fun showAppDownloadCard(cardInput: PageItem) {
        Logger.info(TAG, "showAppDownloadCard ${appDownloadJob?.isActive}")
        appDownloadJob?.cancel()
        val activity = view.getFragment().activity
        if (cardInput !is SelectItem || activity == null) {
            return
        }
        val intent = activity.intent
        // A missing extra defaults to NORMAL, so only an explicit other value stops the card.
        val sourceType = IntentExtraUtil.getStringExtra(intent, "source_key", "NORMAL")
        if (sourceType != "NORMAL") {
            Logger.info(TAG, "not from normal, do nothing !")
            return
        }
        val nlpInputText = cardInput.nlpInputText
        if (nlpInputText.isEmpty()) {
            return
        }
        // If the routed fetcher is null, this Deferred completes with null.
        appDownloadJob = coroutineScope.async(Dispatchers.IO) {
            appDownloadDataFetcher?.fetchFaCard(activity, nlpInputText)
        }
        // The 8000 ms limit cancels only this await; the Deferred lives in the presenter's scope
        // and keeps running until the next call cancels it.
        val faResults = withTimeoutOrNull(8000L) {
            appDownloadJob?.await()
        }
        Logger.info(TAG, "get result ${faResults == null}")
        // Null here covers both a timeout and a null result from the fetcher.
        if (faResults == null) {
            return
        }
        view.showAppDownloadCard(AppDownloadCardData(faResults))
    }

    /**
     * Returns true only when the scanner package is not installed and isQqOrWeChat accepts the
     * trigger package.
     */
    private fun isAppSupported(): Boolean {
        val context = BaseAppUtil.getContext()
        // 如果当前是扫一扫，则不识别tkl卡片服务
        if (PackageInstallChecker.isAppInstalled(context, "com.huawei.scanner")) {
            return false
        }
        // Resolves the startup info from Koin on each call.
        val appConfig = get<IxbeToStartupInfo>()
        val productInfoExtractor = get<ProductInfoExtractor>()
        if (!productInfoExtractor.isQqOrWeChat(appConfig.triggerPackageName)) {
            Logger.info(TAG, "current app is not support")
            return false
        }
        return true
    }

    /**
     * The query is awaited here, but the display is posted to Main in a separate launch, so this
     * function returns before the cards are shown.
     */
    suspend fun showCloudServiceCards(nlpResultBean: NlpResultBean) {
        cloudJob?.cancel()
        cloudJob = coroutineScope.async(Dispatchers.IO) { queryCloudCardsData(nlpResultBean) }
        val cloudCardsData: List<BaseNativeCardData> = cloudJob?.await() ?: emptyList()
        Logger.info(TAG, "showCloudServiceCards size: ${cloudCardsData.size}")
        coroutineScope.launch(Dispatchers.Main) {
            updateCloudServiceCards(cloudCardsData)
        }
    }

    /**
     *云端更新卡片
     */
    private fun updateCloudServiceCards(cardsData: List<BaseNativeCardData>) {
        view.showCloudServiceCard(cardsData)
    }

    /**
     * 检查条件后加载并展示FA卡片
     */
    private fun showFaCard(nlpResultBean: NlpResultBean) {
        Logger.info(TAG, "showFaCard")
        // An empty NLP result skips both the install check and the name lookup.
        if (nlpResultBean.isEmpty()) {
            return
        }
        // Only loads a card when the com.huawei.ixbeto package is installed.
        if (PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto")) {
            val videoName = nlpDataConverter.extractStandardName(nlpResultBean)
            Logger.info(TAG, "showFaCard name :$videoName")
            // An empty extracted name means there is nothing to search, so no coroutine is
            // launched.
            if (videoName == "") {
                return
            }
            coroutineScope.launch(Dispatchers.Main) {
                showFaCardLoad(videoName)
            }
        }
    }

    /**
     * Loads the FaCard.
     */
    private suspend fun showFaCardLoad(videoName: String) {
        view.addCardByViewList(getCardViewsByName(videoName))
    }

    suspend fun showRelatedSearchCard(selectText: String, sourceType: String) {
        // Runs on IO in the presenter's scope, and the caller suspends until the result arrives.
        val result: RelatedSearchCardData? = coroutineScope.async(Dispatchers.IO) {
            dataFetcher.getRelatedSearchData(selectText, sourceType)
        }.await()
        Logger.debug(TAG, "showRelatedSearchCard data: $result")
        // A null or invalid result shows nothing.
        if (result != null && result.isValid()) {
            view.showRelatedSearchCard(listOf(result))
        }
    }

    private suspend fun queryCloudCardsData(nlpResultBean: NlpResultBean): List<BaseNativeCardData> {
        // The request id is the current UTC epoch time in milliseconds as a decimal string, so two
        // calls in the same millisecond get the same id.
        val requestId = Clock.systemUTC().millis().toString()
        val queryNlpResult = cardDataSource?.queryCloudCardsData(requestId, nlpResultBean)
        Logger.info(TAG, "queryCloudCardsData size: ${queryNlpResult?.size}")
        return queryNlpResult ?: emptyList()
    }

    /**
     * Mirrors getSelectedProductNames but filters on isTkl instead of isSelected; null input gives
     * an empty list.
     */
    private fun getTklList(productInfos: List<MarkedProductInfo>?): List<String> {
        Logger.info(TAG, "getTklList, productInfos size: ${productInfos?.size}")
        val selectedProducts: MutableList<String> = ArrayList()
        if (productInfos != null) {
            for (markInfo in productInfos) {
                if (markInfo != null && markInfo.isTkl) {
                    selectedProducts.add(markInfo.productName)
                }
            }
        }
        Logger.info(TAG, "getTklList, result size: ${selectedProducts.size}")
        return selectedProducts
    }

    /**
     * A fresh FaCardView is resolved on each call. initialize must finish on IO before
     * buildSearchVideoCardParams runs on the caller's thread, and only then is getFaCard fetched
     * on IO; awaiting each async keeps that order.
     */
    private suspend fun getCardViewsByName(name: String): FaCardViewWrapper {
        val faCardFetcher: FaCardView by inject {
            parametersOf()
        }
        coroutineScope.async(Dispatchers.IO) {
            faCardFetcher.initialize("text")
        }.await()
        faCardFetcher.buildSearchVideoCardParams(name)
        return coroutineScope.async(Dispatchers.IO) {
            faCardFetcher.getFaCard()
        }.await()
    }

    companion object {
        /**
         * Log tag for every message in this presenter.
         */
        private const val TAG = "ServiceCardSubPresenter"
    }
}
