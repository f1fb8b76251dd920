/*
 * Answers locale questions for the UI: whether the app's configured language is written right to
 * left, whether the system language is German, Chinese or the TTS language, and which
 * language-region tag to send with complaints. It also changes text alignment on an agreement view
 * for Uighur. Most checks read Locale.getDefault(), while the RTL check reads the locale from the
 * application context's configuration.
 */
package com.huawei.scanner.basicmodule.util.language

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

import app.log.Logger

import java.util.Locale

object LanguageUtil {
    private const val HEBREW = "iw"
    private const val PERSIAN = "fa"
    private const val URDU = "ur"
    private const val UIGHUR = "ug"
    private const val ARABIC = "ar"

    private const val UYGUR = "ug"
    private const val TIBETAN = "bo"
    private const val CHINESE = "zh"
    private const val CHINA = "cn"
    private const val AMERICA = "us"
    private const val ENGLISH = "en"
    private const val HONGKONG = "hk"
    private const val TAIWAN = "tw"

    private const val TAG = "LanguageUtil"

    private const val SCRIPT_HANT = "Hant"

    /**
     * 增加对右到左语言的支持，目前支持阿拉伯语(ar)、波斯语(fa)、希伯来语(iw)、乌尔都语(ur)、维吾尔语(ug)
     *
     * @return true or false
     */
    @JvmStatic
    fun checkRtlLanguage(): Boolean {
        // Without an application context there is no configuration to read, so the answer is
        // false.
        val context: Context? = BaseAppUtil.getContext()
        if (context == null) {
            Logger.logInfo(TAG, "checkRtlLanguage: context is null")
            return false
        }
        val locale = context.resources.configuration.locale
        locale ?: return false
        // Lower-casing with Locale.ENGLISH keeps the result independent of the default locale's
        // case rules; any language starting with one of the five codes counts as RTL.
        for (languages in listOf(ARABIC, PERSIAN, HEBREW, URDU, UIGHUR)) {
            if (locale.language.toLowerCase(Locale.ENGLISH).startsWith(languages)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isGerman(): Boolean {
        return "de" == Locale.getDefault().language
    }

    @JvmStatic
    fun isSupportedTtsSpeakLanguage(): Boolean {
        val supportLanguage = BaseAppUtil.getTtsSpeakLanguage()
        val systemLanguage = Locale.getDefault().language
        // An empty value on either side gives false; otherwise the codes are compared ignoring
        // case, so EN and en match.
        if (!TextUtils.isEmpty(supportLanguage) && !TextUtils.isEmpty(systemLanguage)) {
            return TextUtils.equals(
                supportLanguage.toLowerCase(Locale.ENGLISH),
                systemLanguage.toLowerCase(Locale.ENGLISH)
            )
        }
        return false
    }

    fun getComplaintQualifiedLang(): String {
        val langList = arrayOf("zh-cn", "en-us", "zh-hk", "zh-tw", "bo-cn", "ug-cn")
        val lang = StringBuffer()
        lang.append(Locale.getDefault().language)
        // The builder now holds the language and a dash, and the when appends a region. A language
        // with no branch, such as fr, leaves a bare fr- that is not in langList, so the result
        // becomes en-us.
        lang.append("-")
        // 中文需要区分中国香港和中国台湾
        when (Locale.getDefault().language) {
            CHINESE -> {
                // Traditional script picks tw for country TW and hk otherwise, so zh-Hant-TW gives
                // zh-tw and zh-Hant-MO gives zh-hk; simplified or no script gives zh-cn.
                if (SCRIPT_HANT == Locale.getDefault().script) {
                    if ("TW" == Locale.getDefault().country) {
                        lang.append(TAIWAN)
                    } else {
                        lang.append(HONGKONG)
                    }
                } else {
                    lang.append(CHINA)
                }
            }
            ENGLISH -> lang.append(AMERICA)
            TIBETAN, UYGUR -> lang.append(CHINA)
            else -> {
                // Default, Do nothing!
            }
        }

        return if (lang.toString() in langList) {
            lang.toString()
        } else {
            "en-us"
        }
    }

    /**
     * 判断是否为中文
     *
     * @return 是 true ; 否 false
     */
    fun isChinese(): Boolean {
        return TextUtils.equals(CHINESE, Locale.getDefault().language)
    }

    /**
     * 设置用户协议文字控件的镜像显示
     * @param textView 文字控件
     */
    fun setAgreementTextViewRtlStyle(textView: HwTextView) {
        // Uses contains rather than equality, so any language code containing ug triggers start
        // alignment and locale text direction.
        if (Locale.getDefault().language.contains(UYGUR)) {
            textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            textView.textDirection = View.TEXT_DIRECTION_LOCALE
        }
    }
}
