/*
 * Turns a language and country into the locale tag used to pick privacy text, and picks a default
 * country from the device locale. getLocaleTag starts from the language, an underscore and the
 * lowercased country, then rewrites the tag for a few languages. A fixed fallback for some other
 * languages replaces the result entirely. getDefaultCountry maps a few device countries to another
 * one and otherwise returns the device country.
 */
package app.privacy.locale

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import app.log.Logger
import java.util.Locale

internal class LanguageCountryResolver {

    fun getLocaleTag(language: String, country: String): String {
        // For example, language fr with country FR gives fr_fr. Only zh, km, pt, es and my are
        // changed by the blocks below.
        var localeTag = language + "_" + country.lowercase(Locale.ENGLISH)
        if ("zh" == language) {
            localeTag = when {
                // For zh, the device locale's script decides, not the country. A Hant device keeps
                // the hk tag and maps any other country to zh_tw. Any other device gives zh_cn, so
                // zh with TW on a non-Hant device yields zh_cn.
                Locale.getDefault().toLanguageTag().contains("Hant") -> {
                    if ("hk" == country.lowercase(Locale.ENGLISH)) {
                        localeTag
                    } else {
                        "zh_tw"
                    }
                }
                else -> {
                    "zh_cn"
                }
            }
        }
        if ("km" == language) {
            localeTag = when {
                "kh" == country.lowercase(Locale.ENGLISH) -> {
                    localeTag
                }
                else -> {
                    "km_kh"
                }
            }
        }
        if ("pt" == language) {
            localeTag = when {
                "pt" != country.lowercase(Locale.ENGLISH) && !"BR".equals(country, true) -> {
                    "pt_pt"
                }
                else -> {
                    localeTag
                }
            }
        }
        if ("es" == language) {
            localeTag = when {
                "es" != country.lowercase(Locale.ENGLISH) && "us" != country.lowercase(Locale.ENGLISH) -> {
                    "es_es"
                }
                else -> {
                    localeTag
                }
            }
        }
        if ("my" == language) {
            localeTag = when {
                // For my, a Q-version device using the Qaag script gives my_zg whatever the
                // country. Otherwise only country zg keeps my_zg, and every other country gives
                // plain my with no country.
                BaseAppUtil.isQVersion() && "Qaag" == Locale.getDefault().script -> {
                    "my_zg"
                }
                "zg" != country.lowercase(Locale.ENGLISH) -> {
                    "my"
                }
                else -> {
                    localeTag
                }
            }
        }
        // For ca, eu and gl this returns es_es, and for jv it returns in. This overrides any tag
        // built above, whatever the country.
        var fallbackLocale = getFallbackLocale(language)
        if (fallbackLocale == null) {
            fallbackLocale = localeTag
        }
        return fallbackLocale
    }

    fun getDefaultCountry(): String {
        val language = Locale.getDefault().language
        return when {
            "es" == language -> {
                val country = Locale.getDefault().country
                when {
                    // On a Spanish device the result is US unless the country is GQ or PH, which
                    // give ES. For example, es with MX yields US.
                    !"GQ".equals(country, true) && !"PH".equals(country, true) -> {
                        "US"
                    }
                    else -> {
                        "ES"
                    }
                }
            }
            "pt" == language -> {
                when {
                    // On a Portuguese device, any country except BR is reported as PT.
                    !"BR".equals(Locale.getDefault().country, true) -> {
                        "PT"
                    }
                    else -> {
                        Logger.logInfo("PrivacyLangCountryDirGenerate", "use default country")
                        Locale.getDefault().country
                    }
                }
            }
            "zh" == language -> {
                val country = Locale.getDefault().country
                // SG is reported as CN and MO as HK. Any other country of a Chinese device passes
                // through unchanged.
                when {
                    "SG".equals(country, true) -> {
                        "CN"
                    }
                    "MO".equals(country, true) -> {
                        "HK"
                    }
                    else -> {
                        Logger.logInfo("PrivacyLangCountryDirGenerate", "use default country")
                        country
                    }
                }
            }
            else -> {
                Logger.logInfo("PrivacyLangCountryDirGenerate", "use default country")
                Locale.getDefault().country
            }
        }
    }

    private fun getFallbackLocale(language: String?): String? {
        return when {
            "ca" == language || "eu" == language || "gl" == language -> {
                "es_es"
            }
            "jv" == language -> {
                "in"
            }
            else -> {
                null
            }
        }
    }
}
