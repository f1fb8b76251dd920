/*
 * Builds lists of card data for detected text, either from a remote service or locally from an NLP
 * result in JSON form. The local path parses the NLP JSON, turns URLs, emails, phone numbers and,
 * for some packages only, names into card objects. It then removes duplicates and sorts them. The
 * cloud path first builds a request body. It sends that body through a Koin-injected acquirer and
 * passes any returned data to a second injected acquirer. acquireServerCards turns a
 * CloudErrorException into a null result.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.hag.abilitykit.proguard.SupportedPackageRegistry
import com.huawei.hag.abilitykit.proguard.CardSortPolicy
import com.huawei.hag.abilitykit.proguard.LocalCardsResult
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.converter.EmailNativeCardDataFactory
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactRelationNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.ContactCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.ContactRelationDataParser
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.url.UrlNativeCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Pulls its collaborators from Koin, so each of them must be registered before any acquire method
 * is called.
 */
class CardsAcquirer(private val context: Context?) : KoinComponent{

    companion object {
        private const val TAG = "CardsAcquirer"
    }

    /**
     * A new acquirer is resolved with the body and session id passed as Koin parameters.
     */
    private fun createCloudCardsAcquirer(body: String?, sessionId: String?): CloudCardsAcquirer = inject<CloudCardsAcquirer> {
        parametersOf(body, sessionId)
    }.value

    /**
     * 对cards数据探测是否有重复项
     */
    private fun distinct(list: List<BaseNativeCardData>): List<BaseNativeCardData> {
        // The first card with a given hash is kept. Later cards with the same hash are dropped,
        // and input order is kept.
        val resultList = mutableListOf<BaseNativeCardData>()
        val hashSet = hashSetOf<Int>()
        list.forEach {
            // A contact card is hashed as a copy with its phone number standardized and its fifth
            // field set to null. Two contacts whose numbers have the same standard form, and whose
            // name, avatar and id match, count as duplicates.
            val hashCodeTmp = if (it is ContactNativeCardData) {
                val string = PhoneNumberUtils.getStandardPhoneNum(it.tel)
                ContactNativeCardData(
                    tel = string,
                    name = it.name,
                    avatar = it.avatar,
                    contactId= it.contactId,
                    null
                ).hashCode()
            } else {
                it.hashCode()
            }
            // HashSet.add returns false for a hash it has already seen, so the card is added only
            // the first time.
            if (hashSet.add(hashCodeTmp)) {
                resultList.add(it)
            }
        }
        return resultList
    }

    /**
     * 生成请求后台的nlp结果,去除大v信息
     */
    private fun generateServerRequestBody(nlpResult: String?, packageName: String?, text: String?): String? {
        // Names that extractFamous finds in the text are removed from the NLP result before it is
        // sent.
        val nlpForServer = CloudCardsAcquirePrepare.removeFamousForNlp(nlpResult, PhoneNumberUtils.extractFamous(text))
        Logger.debug(TAG, "nlpForServer is $nlpForServer")
        return CloudCardsAcquirePrepare.getWeiBoServerBody(context, nlpForServer, packageName, text)
    }

    /**
     * 请求卡片数据
     *
     * @throws CloudErrorException 请求体为空时
     */
    private suspend fun requestServerCards(sessionId: String?, nlpResult: String?, packageName: String?, text: String?): CloudCardAcquirerResult? {

        Logger.info(TAG, "requestServerCards")

        val body = generateServerRequestBody(nlpResult, packageName, text)

        // A null or empty body stops the request here. acquireServerCards catches the exception
        // and returns null.
        if (TextUtils.isEmpty(body)) {
            Logger.warn(TAG, CloudErrorException.REQUEST_BODY_EMPTY)
            throw CloudErrorException(CloudErrorException.REQUEST_BODY_EMPTY)
        }

        //step1. 请求后台卡片数据
        return createCloudCardsAcquirer(body!!, sessionId).request()
    }

    /**
     * 返回云端卡片数据信息
     * @param sessionId 会话id
     * @param nlpResult nlp识别结果
     * @param packageName 包名
     * @param text 检测的文字
     * @return 卡片数据
     */
    suspend fun acquireCloudCardsData(sessionId: String?, nlpResult: String?, packageName: String?, text: String?): List<BaseNativeCardData>? {
        //step1. 请求后台卡片数据
        val cloudCardResult = acquireServerCards(sessionId, nlpResult, packageName, text)
        // This is null when the request failed or returned no result data.
        val cloudCardResultData = cloudCardResult?.cloudCardResultData

        // run exists only to return early with the second-stage result. That result may itself be
        // null.
        cloudCardResultData?.run {
            //step2. 请求后台卡片结果
            return inject<CloudCardResultAcquirer>().value.requestCloudCardResult(this)
        }
        // Both a failed request and a request without data end here as an empty list, not null.
        return listOf()
    }

    /**
     * 返回本地卡片数据信息
     * @param nlpResult nlp识别结果
     * @param packageName 包名
     * @return 卡片数据
     */
    fun acquireLocalCards(nlpResult: String?, packageName: String?): String  {
        Logger.info(TAG, "requestLocalCards start")
        // Koin resolves a new LocalCardsResult built from these two arguments.
        val localCardsAcquirer = inject<LocalCardsResult> {
            parametersOf(nlpResult, packageName)
        }.value
        val requestLocalCards = localCardsAcquirer.requestLocalCards()
        Logger.debug(TAG, "requestLocalCards result: $requestLocalCards")
        Logger.info(TAG, "requestLocalCards end")
        return requestLocalCards
    }

    /**
     * 返回本地卡片数据信息
     * @param nlpResult nlp识别结果
     * @param packageName 包名
     * @return 卡片数据
     */
    fun acquireLocalCardsData(nlpResult: String?, packageName: String?): List<BaseNativeCardData> {
        // A null NLP result produces no cards. Gson is never called with it.
        if (nlpResult == null) {
            return emptyList()
        }
        val nlpResultJsonObject: NlpResultJsonObject = get<Gson>().fromJson(nlpResult, NlpResultJsonObject::class.java)

        val relationList = ContactRelationDataParser().parseRelation(nlpResultJsonObject)
        val cardDataConverter = get<ContactCardDataConverter>()

        // Numbers are deduplicated by their standardized form. For example, if two entries map to
        // the same standard number, only the first is converted. Each number yields a list of
        // cards, and fold joins the lists in order.
        val phoneList = nlpResultJsonObject.entity?.phoneNumbers?.let { phoneList ->
            val standardNumberSet = hashSetOf<String>()
            phoneList.filter {
                val number = PhoneNumberUtils.getStandardPhoneNum(it.number)
                standardNumberSet.add(number)
            }.map {
                cardDataConverter.getCardsDataFromPhoneNumber(it, relationList)
            }.fold(emptyList<BaseNativeCardData>()) { acc: List<BaseNativeCardData>, cardsFromPhoneNumber: List<BaseNativeCardData> ->
                acc + cardsFromPhoneNumber
            }
        } ?: emptyList()

        //联系人卡片支持的包名
        val contactSupportedPackage = SupportedPackageRegistry.getContactSupportedPackages()
        // Name-based contact cards are only built when the package is in the contact-supported
        // set. Otherwise none are built.
        val nameList = if (contactSupportedPackage.contains(packageName)) {
            nlpResultJsonObject.entity?.names?.let { nameList ->
                val standardNameSet = hashSetOf<String>()
                // This keeps the first name entry for each standardName, so each name is looked up
                // once.
                nameList.filter {
                    standardNameSet.add(it.standardName)
                }.map {
                    cardDataConverter.getCardsDataFromName(it.standardName)
                }.fold(emptyList<BaseNativeCardData>()) { acc: List<BaseNativeCardData>, list: List<BaseNativeCardData> ->
                    acc + list
                }
            } ?: emptyList()
        } else {
            emptyList()
        }

        val urlList = UrlNativeCardData.getAllCardsData(nlpResultJsonObject)
        val mailList = EmailNativeCardDataFactory().createParser().parse(nlpResultJsonObject)
        // This order (URL, mail, phone, name) decides which duplicate distinct keeps before
        // sorting.
        val allCardList = urlList + mailList + phoneList + nameList
        return get<CardSortPolicy>().sort(distinct(allCardList))
    }

    /**
     * 请求卡片数据
     *
     * @param nlpResult nlp解析的原始数据
     * @param packageName 检测的包名
     * @param text 检测的文字
     *
     * @return null 表示出现异常
     *          not null 表示正常返回的结果
     */
    suspend fun acquireServerCards(sessionId: String?, nlpResult: String?, packageName: String?, text: String?): CloudCardAcquirerResult? {
        // Only CloudErrorException is caught. Any other exception from the request reaches the
        // caller.
        try {
            return requestServerCards(sessionId, nlpResult, packageName, text)
        } catch (e: CloudErrorException) {
            Logger.error(TAG, "CloudErrorException occured: ${e.message}")
        }
        return null
    }

}
