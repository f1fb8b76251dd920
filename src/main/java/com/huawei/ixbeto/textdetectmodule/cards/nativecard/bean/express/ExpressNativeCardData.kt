/*
 * Holds the data for an express card: company, number, app fields and a nested, serializable
 * response with status, tracking details, times and link extras. A card is valid only with a
 * non-blank company and number, and a detail entry only with a non-blank time and context. The
 * companion parses timestamps in the form yyyy-MM-dd HH:mm:ss, and getDiffDays uses that parsing
 * on the response's sign time to count the days left.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.ceil

class ExpressNativeCardData : BaseNativeCardData(), Serializable {
    var appName = ""
    var appPackage = ""
    var collectFlag = false
    var company = ""
    var number = ""
    var expressCode = ""
    var response = ResponseInfo()

    data class ResponseInfo(
            val status: Int = -1,
            val details: Array<DetailInfo> = emptyArray(),
            val msg: String = "",
            val state: Int = -1,
            val source: String = "",
            val sendTime: String = "",
            val signTime: String = "",
            val extras: ExtrasInfo = ExtrasInfo()
    ) : Serializable

    data class DetailInfo(
            val time: String = "",
            val context: String = "",
            val state: String = ""
    ) : Serializable {
        /**
         * Only time and context are checked; state may be blank.
         */
        fun isValid(): Boolean = !CardTextUtils.isBlank(time) && !CardTextUtils.isBlank(context)
    }

    data class ExtrasInfo(
            val planTime: String = "",
            val viewLink: String = "",
            val logisticsLink: String = "",
            val productLinks: Array<String> = emptyArray(),
            val openLink: String = "",
            val scheduleDeliveryLink: String = "",
            val expressManMobile: String = "",
            val pkgName: String = "",
            val appBrandLink: String = "",
            val faLink: List<FaLinkInfo> = listOf()
    ) : Serializable

    data class FaLinkInfo(
            val packageName: String? = "",
            val serviceName: String? = "",
            val moduleName: String? = "",
            val faParams: String? = ""
    ) : Serializable


    override fun isValid(): Boolean = !CardTextUtils.isBlank(company) && !CardTextUtils.isBlank(number)

    override fun getCardType(): String = "express"

    // Days from now until the sign time, rounded up; null if the sign time cannot be parsed.
    fun getDiffDays(): Int? {
        val signTimeDate = stringToDate(response.signTime)
        return signTimeDate?.let {
            // Rounding goes toward positive infinity: 36 hours ahead gives 1.5 and then 2, while
            // 36 hours ago gives -1.5 and then -1.
            ceil((signTimeDate.time - Date().time) / MS_IN_A_DAY.toDouble()).toInt()
        }
    }

    companion object {
        /**
         * This equals 86,400,000, which fits in an Int, so the constant needs no Long.
         */
        const val MS_IN_A_DAY = 24 * 60 * 60 * 1000
        const val DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private const val TAG = "ExpressNativeCardData"

        fun stringToDate(dateString: String): Date? {
            // The formatter uses the default locale and time zone. The default empty signTime
            // throws ParseException, so the result is null.
            val dateFormat = SimpleDateFormat(DATETIME_FORMAT)
            return try {
                dateFormat.parse(dateString)
            } catch (e: ParseException) {
                Logger.error(TAG, "stringToDate parse error, original string=$dateString")
                null
            }
        }

        fun parseMsToDays(milliSeconds: Long): Double {
            // The result keeps its fraction. For example, 129,600,000 ms gives 1.5 days.
            return milliSeconds.toDouble() / MS_IN_A_DAY
        }
    }
}
