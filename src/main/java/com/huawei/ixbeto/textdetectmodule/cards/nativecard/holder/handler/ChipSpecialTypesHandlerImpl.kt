/*
 * Turns a list of text-segment cards into typed action cards wherever a card's label matches an
 * entity from the NLP result or a local regex rule. The NLP JSON is parsed once into NlpDetail,
 * and fillNluTypeMap builds a label-to-type map from its entities. bindSpecialChipTypes then walks
 * the input in order and sends each LabeledCard through bindChip. bindChip either wraps the card
 * in an ActionCard carrying a type and search key, passes it through unchanged, or splits it into
 * one TextCard per character. Output builds up in the shared resultChips list, which is cleared at
 * the start of each bind call and returned as the same instance.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.handler

import android.content.Context
import com.google.gson.JsonObject
import app.segment.card.model.LabeledCard
import app.segment.card.model.ChipCardInfo
import app.segment.card.model.CardBase
import com.huawei.hag.abilitykit.proguard.FlightSupport
import com.huawei.hag.abilitykit.proguard.JsonAssetLoader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import app.chip.factory.ChipBinder
import com.huawei.hag.abilitykit.proguard.ServiceCardPresenterSource
import app.segment.card.model.ActionCard
import app.shared.base.ui.widget.segment.model.TextCard
import com.huawei.ixbeto.hitouchcommon.common.nlp.NlpDetail
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.EmailEntity
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.Entity
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.ExpressEntity
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.LocationEntity
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.PhoneNumberEntity
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.TimeEntity
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.URLEntity
import com.huawei.ixbeto.hitouchcommon.common.util.TklUtil
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.PatternSyntaxException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Additional process for chips that are in special types like email, phone number.
 */
@SuppressWarnings("PMD.TooManyMethods")
class ChipSpecialTypesHandlerImpl(private val nlpResultBean: NlpResultBean, val context: Context) : ServiceCardPresenterSource, KoinComponent {
    /**
     * Injected lazily through Koin; buildChipContent reports one event through it for each
     * ActionCard it creates.
     */
    private val chipToolbarReporter: ChipToolbarReporter by inject()

    /**
     * Maps an entity's text, as it appears in a chip label, to a type constant. It is filled once
     * and never cleared, and the first entity seen for a given text keeps its type.
     */
    private var nluTypeHashMap: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Parsed once at construction. If it is null the map stays empty, so every labeled chip falls
     * through to the local rule checks in bindChip.
     */
    private val nlpDetail: NlpDetail? = GsonUtils.toBean(nlpResultBean.nlpResult, NlpDetail::class.java)

    /**
     * Keys in the regex JSON asset, each holding an array of patterns; a label counts as express
     * if any pattern under any of these keys matches it in full.
     */
    private val expressCompanyCodes: List<String> = listOf("EMS", "JDKD", "STO", "ZTO", "DEPPON", "YUNDA",
        "ZJS", "YTO", "JTSD", "SF")

    /**
     * Location entity types that are accepted; a location entity of any other type yields empty
     * text in getEntityText.
     */
    private val locationTypes: List<String> = listOf("nszZG", "nszZH", "nszZI", "nspZG", "nsaZG")

    private var resultChips: MutableList<CardBase> = arrayListOf()

    /**
     * Returns the map's keys, which are entity texts, in insertion order. The map is filled on
     * first use.
     */
    override fun getNluTypes(): List<String> {
        if (nluTypeHashMap.isEmpty()) {
            Logger.i(TAG, "nlu information is empty, need to initialize first")
            fillNluTypeMap()
        }
        return nluTypeHashMap.keys.toList()
    }

    override fun bindSpecialChipTypes(result: List<CardBase>): MutableList<CardBase> {
        Logger.i(TAG, "bindSpecialChipType")
        // Clearing here empties the list handed out by the previous call, because the same
        // instance is returned each time.
        resultChips.clear()
        // Does nothing after the first successful fill, so the map reflects whether a calendar app
        // was present at that first fill.
        fillNluTypeMap()
        bindChips(result)
        return resultChips
    }

    private fun bindChips(chipContentList: List<CardBase>) {
        chipContentList.forEach { chip ->
            if (chip is LabeledCard) {
                bindChip(chip)
            } else {
                resultChips.add(chip)
            }
        }
    }

    private fun bindChip(chipContent: LabeledCard) {
        // Looks up the exact label. A hit dispatches on the stored type; a miss falls to the local
        // rule chain after the elvis.
        nluTypeHashMap[chipContent.label]?.let { type ->
            when (type) {
                // A phone-number entity whose label also matches a TIME pattern is treated as a
                // date. It is parsed as yyyy-MM-dd when a calendar app exists, and otherwise split
                // into single characters.
                TYPE_PHONE_NUM -> {
                    if (matchesTimeRegex(chipContent)) {
                        addChipOrRun(hasCalendarApp(), chipContent) { addLocalTimeChip(chipContent) }
                    } else {
                        addChip(chipContent, type)
                    }
                }
                TYPE_TIME -> {
                    // Time chips need a calendar app; without one the label is split per
                    // character.
                    addChipOrRun(hasCalendarApp(), chipContent) { addTimeRangeChip(chipContent) }
                }
                TYPE_COMPANY -> {
                    // Company (location) chips are built only when OsInfoUtil reports HmOS;
                    // otherwise the label is split per character.
                    addChipOrRun(isHmOsSupported(chipContent), chipContent) {
                        addChip(chipContent, type)
                    }
                }
                TYPE_EXPRESS -> {
                    // Express entities from the NLP result must also pass the local express
                    // patterns, or they stay as the plain card.
                    if (matchesExpressRule(chipContent)) {
                        addChip(chipContent, type)
                    } else {
                        resultChips.add(chipContent)
                    }
                }
                else -> {
                    // Email and URL entities get an ActionCard with an empty search key.
                    addChip(chipContent, type)
                }
            }
        } ?: when {
            matchesExpressRule(chipContent) -> resultChips.add(buildChipContent(chipContent, TYPE_EXPRESS))
            matchesFlightRule(chipContent) && FlightSupport.isEnabled() -> resultChips.add(buildChipContent(chipContent, TYPE_FLIGHT))
            matchesHotwordRule(chipContent) -> addChip(chipContent, TYPE_HOTWORDS)
            else -> resultChips.add(chipContent)
        }
    }

    private fun fillNluTypeMap() {
        if (nluTypeHashMap.isNotEmpty()) {
            Logger.i(TAG, "hashmap has been initialized")
            return
        }
        if (nlpDetail == null) {
            Logger.e(TAG, "nlp detail is null")
            return
        }
        val entity: Entity? = nlpDetail.entity
        putEntities(entity?.numbers)
        putEntities(entity?.emails)
        putEntities(entity?.urls)
        // Time entities are entered only when a calendar app is installed. Otherwise time labels
        // are missing from the map and go to the local rules.
        if (hasCalendarApp()) {
            putEntities(entity?.times)
        }
        putEntities(entity?.locations)
        putEntities(entity?.expresses)
    }

    private fun putEntities(list: List<Any>?) {
        // Null or empty lists are skipped. A key is written only while its current value is null
        // or empty, so the earliest entity list in fillNluTypeMap's order decides the type.
        list?.takeIf { it.isNotEmpty() }?.forEach { entity ->
            if (nluTypeHashMap[getEntityText(entity)].isNullOrEmpty()) {
                nluTypeHashMap[getEntityText(entity)] = getEntityType(entity)
            }
        }
    }

    private fun addLocalTimeChip(chipContent: LabeledCard) {
        // On success the search key is the parsed date's epoch milliseconds. On ParseException
        // nothing at all is added for this chip.
        SimpleDateFormat(LOCAL_TIME_PATTERN).apply {
            try {
                val date: Date = parse(chipContent.label)
                addChip(chipContent, TYPE_TIME, date.time.toString())
            } catch (e: ParseException) {
                Logger.e(TAG, "local time parse failed")
            }
        }
    }

    private fun addCharChips(chipContent: LabeledCard) {
        // Emits one TextCard per character, in order; for example, the label "AB" yields the cards
        // "A" and "B".
        chipContent.label.indices.forEach { i ->
            val char = chipContent.label[i]
            if (char.toString().isNotEmpty()) {
                resultChips.add(TextCard(char.toString()))
            }
        }
    }

    private fun addChipOrRun(isValid: Boolean, chipContent: LabeledCard, funTrue: () -> Unit) {
        if (isValid) {
            funTrue()
        } else {
            addCharChips(chipContent)
        }
    }

    private fun addChip(chipContent: LabeledCard, chipType: String, searchKey: String = "") {
        resultChips.add(buildChipContent(chipContent, chipType, searchKey))
    }

    private fun addTimeRangeChip(chipContent: LabeledCard) {
        // Uses the first time entity whose original text equals the label; if none matches,
        // nothing is added. With both ends present the key reads like "1000 - 2000", and a missing
        // timestamp prints as "null".
        nlpDetail?.entity?.times?.find { it.oriText == chipContent.label }?.let {
            val searchKey = if (it.normalTime?.end != null) {
                val start = it.normalTime?.start?.timestamp
                val end = it.normalTime?.end?.timestamp
                "$start - $end"
            } else {
                it.normalTime?.start?.timestamp.toString()
            }
            addChip(chipContent, TYPE_TIME, searchKey)
        }
    }

    /**
     * Picks, for each entity kind, the field that is compared against chip labels; a null field
     * becomes an empty string.
     */
    private fun getEntityText(entity: Any): String {
        return when (entity) {
            is PhoneNumberEntity -> entity.oriText
            is EmailEntity -> entity.email
            is URLEntity -> entity.url
            is TimeEntity -> entity.oriText
            is LocationEntity -> if (hasValidCoreLocation(entity)) (entity.coreLocation?.value ?: "") else ""
            is ExpressEntity -> entity.number
            else -> ""
        } ?: ""
    }

    /**
     * Returns the type constant for the same entity kinds that getEntityText handles.
     */
    private fun getEntityType(entity: Any): String {
        return when (entity) {
            is PhoneNumberEntity -> TYPE_PHONE_NUM
            is EmailEntity -> TYPE_EMAIL
            is URLEntity -> TYPE_URL
            is TimeEntity -> TYPE_TIME
            is LocationEntity -> TYPE_COMPANY
            is ExpressEntity -> TYPE_EXPRESS
            else -> ""
        }
    }

    private fun isAppInstalled(packageName: String): Boolean {
        return PackageManagerUtil.isAppAvailable(context, packageName)
    }

    /**
     * True if any of the three calendar packages is available. This is queried afresh on every
     * call.
     */
    private fun hasCalendarApp(): Boolean {
        return isAppInstalled(HUAWEI_CALENDAR_APP) || isAppInstalled(DEFAULT_CALENDAR_APP) ||
            isAppInstalled(HONOR_CALENDAR_APP)
    }

    private fun isHmOsSupported(chipContent: LabeledCard): Boolean {
        if (!OsInfoUtil.isHmOs()) {
            Logger.e(TAG, "only support Hm OS")
            return false
        }
        return true
    }

    /**
     * A null searchKey is stored as an empty string. The ChipBinder is fetched from Koin with the
     * context as its parameter.
     */
    private fun buildChipContent(chipContent: LabeledCard, chipType: String,
                                 searchKey: String? = ""): ActionCard {
        val chip = ActionCard()
        chip.label = chipContent.label
        chip.info = ChipCardInfo(chipType, searchKey ?: "")
        chip.action = get<ChipBinder> { parametersOf(context) }
        chipToolbarReporter.reportTypedEvent346(chipType)
        return chip
    }

    /**
     * Requires an accepted type and a core location value that is not blank.
     */
    private fun hasValidCoreLocation(locationEntity: LocationEntity): Boolean {
        return (locationEntity.type in locationTypes && !locationEntity.coreLocation?.value.isNullOrBlank())
    }

    private fun matchesTimeRegex(chipContent: LabeledCard): Boolean {
        // The asset is reloaded on every call. A missing TIME array or an invalid pattern yields
        // false.
        val matchJson = JsonAssetLoader.loadJsonObject(BaseAppUtil.getContext(), REGEX_FILE_NAME)
        return try {
            val timeArray = matchJson?.get("TIME")?.asJsonArray ?: return false
            timeArray.any {
                Regex(it.asString).matches(chipContent.label)
            }
        } catch (e: PatternSyntaxException) {
            false
        }
    }

    private fun matchesExpressRule(chipContent: LabeledCard): Boolean {
        // Express rules apply only on HmOS, so on other systems no express chip is produced from
        // either branch of bindChip.
        if (!OsInfoUtil.isHmOs()) {
            Logger.e(TAG, "only support Hm OS")
            return false
        }
        val matchJson = JsonAssetLoader.loadJsonObject(BaseAppUtil.getContext(), REGEX_FILE_NAME)
        // Stops at the first company code whose patterns match.
        return expressCompanyCodes.any {
            matchesRegexRule(matchJson, chipContent.label, it)
        }
    }

    private fun matchesFlightRule(chipContent: LabeledCard): Boolean {
        // Flight detection is off on non-HmOS systems and on pads. FLIGHT_NUM holds a single
        // pattern string, not an array.
        if (!OsInfoUtil.isHmOs() || ScreenUtil.isPad()) {
            return false
        }
        val matchJson = JsonAssetLoader.loadJsonObject(BaseAppUtil.getContext(), REGEX_FILE_NAME)
        val flightRegex = matchJson?.get("FLIGHT_NUM")?.asString ?: return false
        return Regex(flightRegex).matches(chipContent.label)
    }

    /**
     * Regex.matches needs the whole text to match. A missing key or null object gives false.
     */
    private fun matchesRegexRule(jsonObject: JsonObject?, text: String, ruleKey: String): Boolean {
        jsonObject?.get(ruleKey)?.asJsonArray?.forEach {
            val regex = it.asString
            if (Regex(regex).matches(text))
                return true
        }
        return false
    }

    private fun matchesHotwordRule(chipContent: LabeledCard): Boolean {
        // Hotword patterns come from TklUtil and must match the entire label.
        for (rule in TklUtil.getLocalHotWordsRule()) {
            try {
                if (Regex(rule).matches(chipContent.label)) {
                    return true
                }
            } catch (e: PatternSyntaxException) {
                // an invalid rule stops the check of the remaining rules
                break
            }
        }
        return false
    }

    private companion object {
        private const val TAG = "ChipSpecialTypesHandler"
        private const val TYPE_PHONE_NUM = "phoneNum"
        private const val TYPE_EMAIL = "email"
        private const val TYPE_URL = "url"
        private const val TYPE_TIME = "time"
        private const val TYPE_COMPANY = "company"
        private const val TYPE_EXPRESS = "express"
        private const val TYPE_FLIGHT = "flight"
        private const val TYPE_HOTWORDS = "hotwords"
        private const val LOCAL_TIME_PATTERN = "yyyy-MM-dd"
        private const val REGEX_FILE_NAME = "regex_rules.json"
        private const val HUAWEI_CALENDAR_APP = "com.huawei.calendar"
        private const val DEFAULT_CALENDAR_APP = "com.android.calendar"
        private const val HONOR_CALENDAR_APP = "com.hihonor.calendar"
    }
}
