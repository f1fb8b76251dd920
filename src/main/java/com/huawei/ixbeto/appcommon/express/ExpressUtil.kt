/*
 * Finds phone numbers in delivery text and turns them into tappable, styled spans that open the
 * dial pad. extractPhoneNumbers splits the text into clauses and skips clauses that are only a
 * delivery word. It runs one four-branch pattern over each remaining clause and keeps the hits
 * that isValidPhoneNo accepts. setItemPhoneNumberStyle then finds those hits in order in the
 * original string and attaches a PhoneNumberSpan plus optional appearance and accent-color spans.
 * A tap first goes through a Koin-provided keyguard unlock listener, and the dial action runs only
 * from its continue callback.
 */
package com.huawei.ixbeto.appcommon.express

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import app.log.Logger
import app.util.StringUtil
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.appcommon.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener

import java.util.Locale
import java.util.regex.Pattern

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 快递工具类
 */
object ExpressUtil : KoinComponent {

    private const val TAG = "ExpressUtil"

    /**
     * 调用系统接口，打开拨号界面
     */
    fun dialPhoneNumber(context: Context, phoneNumber: String) {
        Logger.info(TAG, "express description's phone num is click")
        // The number goes straight into a tel: URI; ACTION_DIAL fills in the dial pad and does not
        // place the call itself.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        SystemServiceUtil.startActivity(context, intent)
    }

    /**
     * A clickable span whose action is deferred until the keyguard step finishes; with a null
     * action a tap only triggers the unlock request.
     */
    class PhoneNumberSpan(
        private val clickAction: (() -> Unit)?
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // The listener is resolved from Koin at click time through ExpressUtil, so a
            // KeyguardUnlockListener definition must be registered before a user taps a number.
            val keyguardUnlockListener = ExpressUtil.get<KeyguardUnlockListener>()
            keyguardUnlockListener.unlockScreenKeyguard(object : KeyguardContinueListener {
                override fun onContinue() {
                    // The action runs only from onContinue, so whether and when it runs is decided
                    // by the listener.
                    clickAction?.invoke()
                }
            })
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // Keeps the link color set by the superclass but removes the underline.
            textPaint.isUnderlineText = false
        }
    }

    /**
     * Starts from the fixed accent resource and, when BaseAppUtil.isQVersion() is true, prefers
     * the color from the theme attribute. A new span is returned on each call, so one span object
     * is never shared between ranges.
     */
    fun createAccentColorSpan(context: Context): ForegroundColorSpan {
        var contentColor = context.resources.getColor(R.color.emui_accent)
        if (BaseAppUtil.isQVersion()) {
            val typedValue = TypedValue()
            // 主题强调色属性
            context.theme.resolveAttribute(
                33620227,
                typedValue,
                true
            )
            // A theme without the attribute (no id) keeps the fixed resource, as HwSdkResourceUtil does.
            if (typedValue.resourceId != 0) {
                contentColor = context.resources.getColor(typedValue.resourceId)
            }
        }
        return ForegroundColorSpan(contentColor)
    }

    /**
     * 提取原文中所有的电话号码
     *
     * @param content 内容
     * @return List<String>
     */
    fun extractPhoneNumbers(content: String): List<String> {
        val phoneNumbers = ArrayList<String>()
        if (StringUtil.isEmpty(content)) {
            return phoneNumbers
        }
        // 跳过仅为快递相关词语的片段
        val illustratePattern = Pattern.compile("快递|快件|快递单|单号|运单|宝贝")
        // Splits on Chinese and ASCII punctuation and on whitespace, so each fragment is matched
        // on its own and a match never crosses a separator. dropLastWhile only removes trailing
        // empty pieces; empty pieces in the middle are skipped below.
        val illustrateArr = content.split("(；|;|。|？|！|\\?|\\.|\\!|，|,|、|\\s)".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        illustrateArr.forEach {
            // matches() needs the whole fragment to equal one listed word, so "单号" alone is
            // skipped but "单号13800138000" is still scanned.
            if (StringUtil.isEmpty(it) || illustratePattern.matcher(it).matches()) {
                return@forEach
            }
            // The pattern has four alternatives: a mobile number with an optional +86 or area
            // prefix, special and service numbers, mainland landlines and Hong Kong numbers, and
            // North American formats. group() returns the whole match whichever branch hit; for
            // example, "电话13800138000" yields "13800138000".
            val matcherShort = Pattern.compile(
                "((?:" +
                    // 第一组：手机号码，可带+86等区号前缀
                    "(?:(?:\\+\\s*86|86|（86）|\\(86\\)|0086|0\\d{2,3})[ －—-]*|[\\(（]0[）\\)])?" +
                    // 中间包含中国移动、联通、电信号段
                    "(?:1[ －—-]*[345789](?:[ －—-]*\\d){9})" +
                    "))|(" +
                    // 第二组为特殊号段校验，如400、800开头
                    "(?:[48][ －—-]*0[ －—-]*0(?:[ －—-]*\\d){7}|106[259]\\d{4,}|(?:12590|10086)\\d+|(?:1010|100[18])[ －—-]*\\d{4})" +
                    // 以及可带区号的服务号码
                    "|(?:(?:(?:[(（<〈《{【［\\[〖『「](?:010|02\\d|0[1-9]\\d{2})[）)>〉》}】］\\]〗』」]|(?:010|02\\d|0[1-9]\\d{2})|(?:\\+\\s*86|86|0086)[ －—-]*0?(?:10|2\\d|[1-9]\\d{2}))[ ＿_～~ˉ―－—-]*)?(?:1\\d{4}|95\\d{5,6}|95[0246]?\\d{3}|96\\d{3,4}|11[68]114|99558))" +
                    ")|(" +
                    // 第三组为境内固话及香港号码校验
                    "(?:(?:[(（<〈《{【［\\[〖『「](?:010|02\\d|0?[1-9]\\d{2})[）)>〉》}】］\\]〗』」]|(?:010|02\\d|0[1-9]\\d{2}|\\+?00852|\\+?852)|(?:\\+\\s*86|86|0086)[ －—-]*0?(?:10|2\\d|[1-9]\\d{2}))[ ＿_～~ˉ―－—-]*(?:[2-8](?:[ －—-]*\\d){6,7})|(?:010|02\\d|0[1-9]\\d{2})[ ]*[（(](?:[2-8](?:[ －—-]*\\d){6,7})[）)]|(^[2-8](?:\\d){6,7}\$))" +
                    ")|(" +
                    // 第四组为北美号码校验
                    "(?:(?:\\+1)?(?:[\\(（][0-9]{3}[\\)）])[ ]?[0-9]{3}[ －—-]+[0-9]{4}|001[0-9]{10}|\\+1[ －—-]+[0-9]{3}[ －—-]+[0-9]{7}|(?:001|\\+?1)[ －—-]+[0-9]{3}[ －—-]+[0-9]{3}[ －—-]+[0-9]{4}|1[ －—-][\\(（][0-9]{3}[\\)）][ ]?[0-9]{3}[ －—-]+[0-9]{4})" +
                    "(?![0-9]))"
            ).matcher(it)
            // find() walks the fragment from left to right, so several numbers in one fragment are
            // collected in order without overlapping.
            while (matcherShort.find()) {
                val matchPhoneNo = matcherShort.group()
                if (StringUtil.isEmpty(matchPhoneNo)) {
                    continue
                }
                if (!isValidPhoneNo(it, matchPhoneNo)) {
                    Logger.error(TAG, "invalid phone number")
                    continue
                }
                // Duplicates are kept in order of appearance, which setItemPhoneNumberStyle relies
                // on to place one span per occurrence.
                phoneNumbers.add(matchPhoneNo)
            }
        }

        return phoneNumbers
    }

    /**
     * 获取简体中文的文字内容
     *
     * @param context 内容上下文
     * @param textId 文字id
     * @return String 简体中文的文字内容
     */
    fun getSimplifiedChineseText(context: Context?, textId: Int): String {
        var text = ""
        if (context == null) {
            return text
        }
        try {
            // Works on a copy, so the context's own configuration is not changed. A missing
            // resource leaves the result as "".
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale.SIMPLIFIED_CHINESE)
            text = context.createConfigurationContext(config).getText(textId).toString()
        } catch (e: Resources.NotFoundException) {
            Logger.error(TAG, "resourceId not found")
        }
        return text
    }

    @SuppressWarnings("ComplexMethod")
    fun isValidPhoneNo(content: String?, matchPhoneNo: String?): Boolean {
        if (content == null) {
            Logger.warn(TAG, "isValidPhoneNo content is null")
            return false
        }
        if (matchPhoneNo == null) {
            Logger.warn(TAG, "isValidPhoneNo matchPhoneNo is null")
            return false
        }
        // 号码前带有zts前缀时不视为电话号码
        if (content.uppercase(Locale.ENGLISH).indexOf("zts$matchPhoneNo".uppercase(Locale.ENGLISH)) >= 0) {
            return false
        }
        val index = content.indexOf(matchPhoneNo)
        if (index > 0 && Character.isDigit(content[index - 1])) {
            return false
        }
        // Accepts when the match ends the content or the next character is not a digit; for
        // "x13800138000y", index is 1, and both 'x' and 'y' are non-digits, so the result is true.
        return content.length <= index + matchPhoneNo.length ||
            !Character.isDigit(content[index + matchPhoneNo.length])
    }

    /**
     * 高亮关键字
     */
    fun highlightText(textView: TextView, targetString: String, accentColorSpan: ForegroundColorSpan?) {
        val spannableString = SpannableString(textView.text)
        // Only the last occurrence of targetString is highlighted.
        val start = spannableString.toString().lastIndexOf(targetString)
        spannableString.setSpan(accentColorSpan, start, start + targetString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    /**
     * 构造快递可点击手机号码的内容
     * @param context 上下文
     * @param originString 原始字符串
     * @param applyTextAppearance 是否需要对手机号设置文本样式
     * @param applyAccentColor 是否需要对手机号设置主题色
     * @param onClickPhoneNumber 快递描述手机号点击回调
     * @return SpannableString
     */
    fun setItemPhoneNumberStyle(
        context: Context,
        originString: String,
        applyTextAppearance: Boolean,
        applyAccentColor: Boolean,
        onClickPhoneNumber: ((String) -> Unit)?
    ): SpannableString {
        // Empty input returns an empty spannable without running extraction.
        if (StringUtil.isEmpty(originString)) {
            return SpannableString("")
        }
        val phoneNumberContent = SpannableString(originString)

        val phoneList = extractPhoneNumbers(originString)
        Logger.info(TAG, "phoneNumbers: ${phoneList.size}")
        // Each search starts after the previous number, so repeated numbers get separate ranges.
        // For "13800138000或13800138000", the first range is 0 to 11, and the second search starts
        // at 11 and finds 12.
        var startIndex = 0
        phoneList.forEach { phone ->
            val clickSpan = PhoneNumberSpan {
                dialPhoneNumber(context, phone)
                onClickPhoneNumber?.invoke(phone)
            }

            val start = originString.indexOf(phone, startIndex)
            startIndex = start + phone.length
            phoneNumberContent.setSpan(clickSpan, start, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (applyTextAppearance) {
                // A new appearance span is created for each number, because one span instance can
                // cover only one range.
                val textAppearanceSpan = TextAppearanceSpan(context, R.style.express_phone_style)
                phoneNumberContent.setSpan(
                    textAppearanceSpan,
                    start,
                    startIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (applyAccentColor) {
                val accentSpan = createAccentColorSpan(context)
                phoneNumberContent.setSpan(accentSpan, start, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return phoneNumberContent
    }
}
