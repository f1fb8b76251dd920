/*
 * Serves text-detection card data: it turns a selected OCR text into an NLP result, then builds
 * local, cloud, hot-word, digest and product-link cards from it through injected collaborators.
 * Callers are expected to get the NLP result from getNlpResultByOcr first. They then pass that
 * same instance to queryLocalCards, queryCloudCardsData or queryCloudCards, because those methods
 * reuse their caches only when the argument is identical (===) to lastNlpResult. Results are
 * memoized in mutable fields shared by all methods, and clearCache resets only the NLP result, the
 * cloud result and the segmented text. Digest text is fetched lazily from ContentSensorClient and
 * shared by the digest and cloud-card paths.
 */
package com.huawei.ixbeto.textdetectmodule.model

import android.text.TextUtils
import d.d.k.x0.fragment.model.PageItem
import d.d.k.x0.fragment.model.SelectItem
import com.google.gson.JsonObject
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.CardDataSource
import com.huawei.hag.abilitykit.proguard.CardImageLoader
import com.huawei.hag.abilitykit.proguard.HotWordSelectionHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.TextCardConfig
import com.huawei.hag.abilitykit.proguard.TklResultItem
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.ixbeto.contentsensor.ContentSensorClient
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverterFactory
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotwordsproduct.HotWordsNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.server.CardsAcquirer
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardAcquirerResult
import com.huawei.ixbeto.textdetectmodule.processor.NlpProcessor
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.OpsReporterUtil
import com.huawei.taokoulingrule.analysis.TklAnalyzer
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class TextDetectModelImpl : CardDataSource, KoinComponent {
    /**
     * Koin resolves each lazy dependency on first access through the matching getter below, not
     * when the model is constructed.
     */
    private val nlpProcessor: Lazy<NlpProcessor> = inject()

    private val cardsAcquirer: Lazy<CardsAcquirer> = inject()

    /**
     * The helper is created with the application context from BaseAppUtil as its constructor
     * parameter.
     */
    private val hotwordsSelectionHelper: Lazy<HotWordSelectionHelper> = inject(parameters = { parametersOf(BaseAppUtil.getContext()) })

    private val digestDataProvider: Lazy<IxbeToStartupInfo> = inject()

    private val digestTextProcessor: Lazy<TextCardConfig> = inject()

    /**
     * Holds the last selection passed to getNlpResultByOcr and is compared by equality in
     * isSelectDataCached. clearCache leaves it set, but the emptied lastNlpResult still makes that
     * check fail.
     */
    private var lastSelectData: SelectItem? = null

    /**
     * Starts as, and is reset to, NlpResultBean.empty(). An empty value disables the selection
     * cache, and its identity is the key for the local and cloud card caches.
     */
    private var lastNlpResult: NlpResultBean = NlpResultBean.empty()

    private var lastCloudResult: CloudCardAcquirerResult? = null

    private var lastSegmentedText: String = ""

    /**
     * Holds the last list from acquireLocalCardsData, which is returned as-is on a cache hit.
     */
    private var localCardsCache: List<BaseNativeCardData> = listOf()

    private var cloudCardsCache: List<BaseNativeCardData> = listOf()

    /**
     * Identity key for cloudCardsCache, checked together with lastNlpResult.
     */
    private var cloudCardsCacheSource: NlpResultBean? = null

    /**
     * Built once from digestText and then returned by every later queryDigestCard call. A null
     * parse result is built again on the next call.
     */
    private var digestCard: BaseNativeCardData? = null

    /**
     * Fetched lazily by queryDigestCard or queryCloudCards, and each of those calls fetches it
     * again while it is still null.
     */
    private var digestText: String? = null

    override fun getNoResultTip(): Int {
        val context = BaseAppUtil.getContext()
        // Picks the no-result message by whether a given package is installed on the device.
        return if (PackageInstallChecker.isPackageInstalled(context, "com.huawei.scanner")) {
            R.string.hivision_text_detect_nocontent_tip
        } else {
            R.string.ixbeto_text_detect_no_result_tip
        }
    }

    override suspend fun getNlpResultByOcr(textInput: SelectItem): NlpResultBean {
        // On a cache hit the stored instance itself is returned, so later identity checks in the
        // query methods match it. Otherwise the processor runs and its result becomes the new
        // cache.
        val ocrResult = if (isSelectDataCached(textInput)) {
            Logger.i(TAG, "select text not changed, last nlpResult cached, use cached NlpResultBean")
            return lastNlpResult
        } else {
            // Recording the selection before the processor call lets the next identical selection
            // hit the cache once a non-empty result is stored.
            lastSelectData = textInput
            Logger.d(TAG, "getSemanticResultByOcr, ocrResult text is: ${textInput.nlpInputText}")
            lastNlpResult = getNlpProcessor().getNlpResult(textInput)
            lastNlpResult
        }
        return ocrResult.copy()
    }

    /**
     * lastSelectData and the local, cloud-card and digest caches are kept. isSelectDataCached
     * still returns false afterwards because lastNlpResult is empty.
     */
    override fun clearCache() {
        lastNlpResult = NlpResultBean.empty()
        lastCloudResult = null
        lastSegmentedText = ""
    }

    override fun getBitmapErrorTip(): Int {
        return R.string.ixbeto_text_detect_bitmap_error_tip
    }

    override suspend fun queryHotWordsCardsData(hotWordsList: List<String>): BaseNativeCardData {
        // Only the first distinct word is queried. For example, ["tea", "cup", "tea"] becomes
        // ["tea", "cup"] and only "tea" is looked up.
        val noRepeatList = hotWordsList.removeDuplicates()
        if (noRepeatList.isEmpty()) {
            Logger.w(TAG, "hotWordsList after removeDuplicates is empty.")
            return HotWordsNativeCardData()
        }
        val cardImageLoader = get<CardImageLoader>()
        // Pending image loads are cancelled before the new lookup starts.
        cardImageLoader.cancelLoading()
        val hotWordsNativeCardData = getHotwordsSelectionHelper().queryData(noRepeatList[0])
        // A null lookup is replaced by an empty HotWordsNativeCardData, so callers never receive
        // null.
        return if (hotWordsNativeCardData != null) {
            hotWordsNativeCardData
        } else {
            HotWordsNativeCardData()
        }
    }

    override suspend fun queryLocalCards(semanticNlpResult: NlpResultBean): List<BaseNativeCardData> {
        Logger.i(TAG, "queryLocalCardsData")
        // Reuse requires the identical result instance and a non-empty lastSegmentedText.
        // Otherwise the cards are fetched again, using the trigger package name as the region.
        if (semanticNlpResult === lastNlpResult && lastSegmentedText.isNotEmpty()) {
            Logger.i(TAG, "nlpResult not changed, last localResult cached, use cached LocalCardsResult")
            return localCardsCache
        }
        val region = getDigestDataProvider().triggerPackageName
        localCardsCache = getCardsAcquirer().acquireLocalCardsData(semanticNlpResult.nlpResult, region)
        return localCardsCache
    }

    override suspend fun queryTaoBaoCardsData(taobaoText: List<String>): List<BaseNativeCardData> {
        val taobaoWords = taobaoText.removeDuplicates()
        val imageLoader = get<CardImageLoader>()
        // The card image loader's cache is cleared before each product-link query.
        imageLoader.clearCache()
        val tklAnalyzer by inject<TklAnalyzer>()
        val tklResultList = tklAnalyzer.requestTklOriginResult(taobaoWords)
        Logger.i(TAG, "requestForTklOriginResult end")
        var cards: List<BaseNativeCardData> = ArrayList()
        // One shared card collects sub-data from every result item. cards ends up holding what the
        // last item's conversion returned, which contains that shared card when it is valid.
        val taobaoCardData = TaobaoNativeCardData()
        tklResultList.forEach{Logger.d(TAG, it.toString())
            cards = convertTaobaoCards(it, taobaoCardData)
        }
        return cards
    }

    override suspend fun queryDigestCard(): BaseNativeCardData? {
        if (digestText == null) {
            digestText = getDigestText()
        }
        if (digestCard != null) {
            return digestCard
        }
        // The reporting flag is set only when the card is first built, from whether digest text
        // exists.
        OpsReporterUtil.hasDigestData = !TextUtils.isEmpty(digestText)
        Logger.d(TAG, "digestText is $digestText")
        digestCard = parseDigestCard(digestText)
        return digestCard
    }

    override fun isSelectDataCached(selectData: PageItem): Boolean {
        // Only a SelectItem equal to the last selection counts, and only while a non-empty NLP
        // result is stored.
        return selectData is SelectItem
            && selectData == lastSelectData
            && !lastNlpResult.isEmpty()
    }

    override suspend fun queryCloudCardsData(sceneCode: String,
                                             semanticNlpResult: NlpResultBean): List<BaseNativeCardData> {
        Logger.i(TAG, "queryCloudCardsData")
        // The cache here is reused only for the result instance that cloudCardsCache was filled
        // for. This method refreshes cloudCardsCache but never lastCloudResult.
        if (semanticNlpResult === lastNlpResult && cloudCardsCacheSource === semanticNlpResult) {
            Logger.i(TAG, "nlpResult not changed, last cloudResult cached, use cached CloudCardsResult")
            return cloudCardsCache
        }
        val region = getDigestDataProvider().triggerPackageName
        val wordSegmentText = semanticNlpResult.nlpResult
        Logger.d(TAG, "wordSegment is $wordSegmentText")
        val cloudCards = getCardsAcquirer().acquireCloudCardsData(sceneCode, wordSegmentText, "", region)
        cloudCardsCache = cloudCards ?: listOf()
        // Empty or null responses leave no source, so the same result is fetched again on the next
        // call.
        cloudCardsCacheSource = if (!cloudCards.isNullOrEmpty()) semanticNlpResult else null
        return cloudCardsCache
    }

    suspend fun queryCloudCards(sceneCode: String,
                                semanticNlpResult: NlpResultBean): CloudCardAcquirerResult? {
        Logger.i(TAG, "queryCloudCards")
        // A stored result is reused only for the identical NLP result instance and only if it
        // reported success, so failures are fetched again.
        if (semanticNlpResult === lastNlpResult && lastCloudResult?.isSuccess == true) {
            Logger.i(TAG, "nlpResult not changed, last cloudResult cached, use cached CloudCardsResult")
            return lastCloudResult
        }
        // Shares the lazily fetched digest text with queryDigestCard and passes it, possibly null,
        // to acquireServerCards.
        if (digestText == null) {
            digestText = getDigestText()
        }
        val region = getDigestDataProvider().triggerPackageName
        OpsReporterUtil.hasDigestData = !TextUtils.isEmpty(digestText)
        val wordSegmentText = semanticNlpResult.nlpResult
        Logger.d(TAG, "wordSegment is $wordSegmentText, digestText is $digestText")
        lastCloudResult = getCardsAcquirer().acquireServerCards(sceneCode, wordSegmentText, digestText, region)
        return lastCloudResult
    }

    /**
     * JSONObject.getString throws JSONException for a missing key, and that is mapped to
     * defaultValue. For example, with no "title" key and a default of "", the result is "".
     */
    fun getStringOrDefault(jsonObject: JSONObject, key: String, defaultValue: String): String {
        return try {
            jsonObject.getString(key)
        } catch (e: JSONException) {
            defaultValue
        }
    }

    /**
     * The first call resolves the injected processor, and later calls return the same instance.
     */
    fun getNlpProcessor(): NlpProcessor {
        return nlpProcessor.value
    }

    fun getCardsAcquirer(): CardsAcquirer {
        return cardsAcquirer.value
    }

    fun getDigestDataProvider(): IxbeToStartupInfo {
        return digestDataProvider.value
    }

    fun getDigestTextProcessor(): TextCardConfig {
        return digestTextProcessor.value
    }

    @Suppress("NestedBlockDepth")
    fun parseDigestCard(digestJson: String?): DigestNativeCardData? {
        // Null or empty input yields null, and malformed JSON is caught below and also yields
        // null.
        if (TextUtils.isEmpty(digestJson)) {
            return null
        }
        try {
            val jsonObject = JSONObject(digestJson ?: "")
            val digestNativeCardData = DigestNativeCardData()
            digestNativeCardData.url = getStringOrDefault(jsonObject, "url", "")
            digestNativeCardData.title = getStringOrDefault(jsonObject, "title", "")
            digestNativeCardData.imageUri = getStringOrDefault(jsonObject, "imageUri", "")
            digestNativeCardData.mhtPath = getStringOrDefault(jsonObject, "mhtPath", "")
            digestNativeCardData.description = getStringOrDefault(jsonObject, "description", "")
            digestNativeCardData.source = getStringOrDefault(jsonObject, "source", "")
            digestNativeCardData.appName = getStringOrDefault(jsonObject, "appName", "")
            // The raw JSON string is kept alongside the extracted fields.
            digestNativeCardData.collectData = digestJson ?: ""
            return digestNativeCardData
        } catch (e: JSONException) {
            Logger.i(TAG, "queryDigestCardData JSONException")
            return null
        }
    }

    fun convertTaobaoCards(data: TklResultItem?,
                           taobaoCardData: TaobaoNativeCardData): List<BaseNativeCardData> {
        if (null == data) {
            return emptyList()
        }
        val factory = get<NativeCardDataConverterFactory>()
        // Converter for Taobao card data
        val converter = factory.create(25)
        val jsonObject = data.toJsonObject()
        val nativeData = converter.convertCloudDataToNativeData(jsonObject)
        // Only the first converted entry is added to the shared card, and the card is returned
        // only if isValid accepts it after that addition.
        if (nativeData.isEmpty()) {
            Logger.w(TAG, "nativeData is empty")
            return emptyList()
        }
        taobaoCardData.addSubTaobaoCardData(nativeData[0])
        var cards: List<BaseNativeCardData> = ArrayList()
        if (taobaoCardData.isValid()) {
            cards = cards + taobaoCardData
        }
        Logger.i(TAG, "Taokouling cards num: ${cards.size}")
        return cards
    }

    fun getHotwordsSelectionHelper(): HotWordSelectionHelper {
        return hotwordsSelectionHelper.value
    }

    /**
     * Reads raw digest data from the content sensor, then lets TextCardConfig process it. The
     * result may be null.
     */
    fun getDigestText(): String? {
        Logger.i(TAG, "[getDigestText] data start")
        val digestData = get<ContentSensorClient>().getDigestData()
        Logger.d(TAG, "[getDigestText] data is $digestData")
        return getDigestTextProcessor().processDigestText(digestData)
    }

    fun TklResultItem.toJsonObject(): JsonObject {
        // Only the first product is used. A missing or empty product list, or a null first entry,
        // yields an empty JsonObject.
        val tklResultList = this.itemInfo?.detail?.products
        if (tklResultList.isNullOrEmpty()) {
            Logger.w(TAG, "tklResultList is null")
            return JsonObject()
        }
        val tklResult = tklResultList[0] ?: return JsonObject()
        return try {
            JsonObject().apply {
                addProperty("priceUnit", tklResult.priceUnit ?: "")
                addProperty("deepLinkUrl", tklResult.links?.appLink?.deepLinkUrl ?: "")
                // subTitle and originPrice come from the first sub-item and abilityId from the
                // item's first ability. Absent values become empty strings.
                addProperty("subTitle", tklResult.subItems?.get(0)?.subTitle ?: "")
                addProperty("image", tklResult.image?.imageInfo?.url ?: "")
                addProperty("originPrice", tklResult.subItems?.get(0)?.originPrice ?: "")
                addProperty("appPackage", tklResult.links?.appLink?.appPackage ?: "")
                addProperty("soldNum", tklResult.sales?.soldNum ?: "")
                addProperty("title", tklResult.title ?: "")
                addProperty("webUrl", tklResult.links?.webUrl ?: "")
                addProperty("types", tklResult.types ?: "")
                addProperty("abilityId", this@toJsonObject.itemInfo?.abilities?.get(0)?.abilityInfo?.abilityId ?: "")
            }
        } catch (e: JSONException) {
            Logger.w(TAG, "JsonObject transform failed!")
            JsonObject()
        }
    }

    fun <T> List<T>.removeDuplicates(): List<T> {
        // LinkedHashSet drops later duplicates by equals/hashCode while keeping first-seen order,
        // and the result is copied into a new ArrayList.
        return ArrayList(LinkedHashSet(this))
    }

    companion object {
        private const val TAG = "TextDetectModelImpl"
    }
}
