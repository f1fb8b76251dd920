/*
 * Supplies the fixed strings and region-dependent path pieces that the privacy screens ask for
 * through PrivacyStrings. The region comes from the injected PrivacyRepository. Each when maps
 * "HK", "RU" and "EU" to its own piece and sends any other value to the HK piece. The suspend
 * methods call fetchContent on the repository, so they must run inside a coroutine.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import app.privacy.area.PrivacyRepository
import app.privacy.ui.PrivacyStrings
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IxbeToGetPrivacyParams : PrivacyStrings, KoinComponent {

    /**
     * Resolved lazily by Koin on first use, so a missing binding only fails when a
     * region-dependent method first runs.
     */
    private val regionProvider: PrivacyRepository by inject()

    /**
     * Example: ("cn", "zh") gives "zh-cn"; an empty country gives just the language, so ("", "en")
     * gives "en".
     */
    private fun joinLocale(countryCode: String, languageCode: String) = if (countryCode.isEmpty()) {
        languageCode
    } else "$languageCode-$countryCode"

    override fun getPrivacyTitle(): String = "ai-touch/privacy-statement.htm"

    override fun getPrivacyVersion(): String = "20210108"

    override fun getAgreeText(): String = "20210126"

    override fun getExitText(): String = "ixbeto-privacy.htm"

    override fun getBackText(): String = "ixbeto-agreement.htm"

    /**
     * Unlike the other region methods, the area comes from the caller. HK and unknown areas share
     * one result, and RU and EU share another.
     */
    override fun formatText(area: String): String = when {
        (area == "HK") -> "20220906"
        (area == "RU") -> "20231212"
        (area == "EU") -> "20231212"
        else -> "20220906"
    }

    override fun getHeaderText(): String = when (regionProvider.getVersion()) {
        "HK" -> "privacyhk/"
        "RU" -> "privacyru/"
        "EU" -> "privacyeu/"
        else -> "privacyhk/"
    }

    override fun getRejectText(): String = when (regionProvider.getVersion()) {
        "HK" -> "agreementoobehk/"
        "RU" -> "agreementooberu/"
        "EU" -> "agreementoobeeu/"
        else -> "agreementoobehk/"
    }

    // The stored agreed area wins; the current area is used when none was stored.
    override fun getFooterText(): String = when (PreferenceUtil.readString(
        "AREA_PREFERENCE_CURRENT_AGREE_AREA",
        ""
    ).ifEmpty {
        // getVersion is only called when the stored value is empty.
        regionProvider.getVersion()
    }) {
        "HK" -> "agreementhk/"
        "RU" -> "agreementru/"
        "EU" -> "agreementeu/"
        else -> "agreementhk/"
    }


    override fun getDetailText(): String {
        return ""
    }

    override fun getSettingsText(): String {
        val locale = Locale.getDefault()
        val language = locale.language
        // Lowercasing with Locale.ENGLISH keeps the result independent of the device's own casing
        // rules. An en_US device yields "en-us".
        val country = locale.country.lowercase(Locale.ENGLISH)
        // These special cases return an underscore form, while joinLocale joins with a hyphen.
        return when (language) {
            "ca", "eu", "gl" -> "es_es"
            "jv" -> "in_us"
            else -> joinLocale(country, language)
        }
    }

    override suspend fun fetchAgreeText(): String {
        return regionProvider.fetchContent()
    }

    /**
     * The fetched value is mapped to the same agreement folders as getFooterText, with unknown
     * values going to HK.
     */
    override suspend fun fetchContentText(): String = when (regionProvider.fetchContent()) {
        "HK" -> "agreementhk/"
        "RU" -> "agreementru/"
        "EU" -> "agreementeu/"
        else -> "agreementhk/"
    }

    override suspend fun fetchLinkText(): String {
        return ""
    }

    override suspend fun fetchTitle(): String {
        return ""
    }


}
