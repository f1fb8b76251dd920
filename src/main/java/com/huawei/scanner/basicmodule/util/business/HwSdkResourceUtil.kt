/*
 * Looks up theme-dependent text sizes, paddings and colors, and applies text sizes and font styles
 * to TextViews. Callers pass a resource name string, and a `when` maps it to a private helper.
 * Each helper resolves a hard-coded theme attribute id through `Context.theme`. If the theme does
 * not supply that attribute, the helper falls back to a dimen or color bundled with the app. The
 * getters return resource ids, not resolved values, so callers turn them into pixels or colors
 * themselves, as `setTextSize` does.
 */
package com.huawei.scanner.basicmodule.util.business

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView

import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

import app.log.Logger

/**
 * 动态获取对应样式和颜色值
 *
 */
object HwSdkResourceUtil {
    private const val TAG = "HwSdkResourceUtil"

    /**
     * These attribute-name constants are only compared against the caller's string in the `when`
     * dispatches; nothing resolves them as names, except `sTextSizeBody2` in
     * `getTextSizeBodyToId`.
     */
    private const val TEXT_SIZE_SUBTITLE_ONE = "androidhwext:attr/textSizeSubTitle1"

    private const val TEXT_SIZE_SUBTITLE_TWO = "androidhwext:attr/textSizeSubTitle2"

    private const val TEXT_SIZE_SUBTITLE_THREE = "androidhwext:attr/textSizeSubTitle3"

    private const val TEXT_SIZE_HEADLINE_SIX = "androidhwext:attr/textSizeHeadline6"

    private const val TEXT_SIZE_BODY_FIRST = "androidhwext:attr/textSizeBody1"

    private const val TEXT_SIZE_BODY_SECOND = "androidhwext:attr/textSizeBody2"

    private const val TEXT_SIZE_BODY_THIRD = "androidhwext:attr/textSizeBody3"

    private const val TEXT_COLOR_PRIMARY_ACTIVATED = "androidhwext:attr/textColorPrimaryActivated"

    private const val DEFAULT_PADDING_START = "androidhwext:attr/defaultPaddingStart"

    private const val DEFAULT_PADDING_END = "androidhwext:attr/defaultPaddingEnd"

    private const val MAX_PADDING_START = "androidhwext:attr/maxPaddingStart"

    private const val MAX_PADDING_END = "androidhwext:attr/maxPaddingEnd"

    private const val DEFAULT_PADDING_BOTTOM_FIXED = "androidhwext:attr/defaultPaddingBottomFixed"

    private const val sTextSizeBody2 = "androidhwext:attr/textSizeBody2"

    private const val TYPEFACE_SANS_SERIF = "sans-serif"

    /**
     * This is the only public key, so outside callers can pass it to `getColorSpan`. That method's
     * other keys are the literal strings matched there, plus the private activated-color name.
     */
    const val TEXT_COLOR_LINK = "textColorLink"

    /**
     * Returns a color resource id, not a color value. With `resolveRefs` true, `resourceId` stays
     * 0 when the theme lacks the attribute, and the bundled `R.color.emui_activated` is used
     * instead.
     */
    private fun getColorPrimaryActivated(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620227, value, true)
        res = value.resourceId
        if (res == 0) {
            res = R.color.emui_activated
        } else {
            Logger.logInfo(TAG, "getColorPrimaryActivated right 10.x resource")
        }
        return res
    }

    /**
     * 获取字体颜色
     *
     * @param resourceName 资源名，如 android.R.attr.textColorPrimary
     * @param context context
     */
    @JvmStatic
    fun getColorSpan(resourceName: String?, context: Context?): ForegroundColorSpan? {
        // A null name or context yields no span, so callers must handle null.
        if (resourceName == null || context == null) {
            Logger.error(TAG, "error: resource name or context is null")
            return null
        }
        // A fresh `TypedValue` has `resourceId` 0, so an unmatched name in the `else` branch reads
        // 0 and falls through to the null return below.
        val value = TypedValue()
        var res: Int
        when (resourceName) {
            TEXT_COLOR_LINK -> {
                context.theme.resolveAttribute(android.R.attr.textColorLink, value, true)
                res = value.resourceId
            }
            "android.R.attr.textColorPrimary" -> {
                context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
                res = value.resourceId
            }
            "android.R.attr.textColorSecondary" -> {
                context.theme.resolveAttribute(android.R.attr.textColorSecondary, value, true)
                res = value.resourceId
            }
            TEXT_COLOR_PRIMARY_ACTIVATED -> {
                context.theme.resolveAttribute(33620227, value, true)
                res = value.resourceId
            }
            else -> {
                res = value.resourceId
                Logger.error(TAG, "error: no color resource")
            }
        }
        // A zero id means one of three things: the attribute was not found, it held a literal
        // value instead of a resource reference, or the name was unmatched.
        if (res == 0) {
            Logger.error(TAG, "error: color resource id is 0")
            return null
        }
        // The theme is passed so that colors defined per theme resolve against the caller's
        // context.
        return ForegroundColorSpan(context.resources.getColor(res, context.theme))
    }

    /**
     * This follows the shared helper pattern: try the theme attribute first, then the app's own
     * dimen looked up by name. `getIdentifier` returns 0 if that dimen is also absent, and 0 then
     * propagates to the caller.
     */
    private fun getDefaultPaddingBottomFixed(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620173, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_24_dp", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getDefaultPaddingBottomFixed right 10.x resource")
        }
        return res
    }

    /**
     * Falls back to `ui_12_dp`, the same fallback as the default start padding; the max paddings
     * below fall back to `ui_24_dp`.
     */
    private fun getDefaultPaddingEnd(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620169, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_12_dp", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getDefaultPaddingEnd right 10.x resource")
        }
        return res
    }

    private fun getDefaultPaddingStart(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620167, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_12_dp", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getDefaultPaddingStart right 10.x resource")
        }
        return res
    }

    /**
     * 获取hw styleColor, 目前只写了textColorPrimaryActivated
     */
    @JvmStatic
    fun getHwColor(context: Context?, resourceName: String?): Int {
        if (context == null) {
            Logger.error(TAG, "getHwColor: context is null.")
            return 0
        }
        var res = 0
        val value = TypedValue()
        when (resourceName) {
            TEXT_COLOR_PRIMARY_ACTIVATED -> res = getColorPrimaryActivated(context, value)
            else -> {
                Logger.error(TAG, "no match resource")
            }
        }
        return res
    }

    /**
     * 获取hw padding资源id
     */
    @JvmStatic
    fun getHwPadding(context: Context?, resourceName: String?): Int {
        if (context == null) {
            Logger.error(TAG, "getHwPadding: context is null.")
            return 0
        }
        var res = 0
        val value = TypedValue()
        // A null `resourceName` matches no constant and takes the `else` branch.
        when (resourceName) {
            DEFAULT_PADDING_START -> res = getDefaultPaddingStart(context, value)
            DEFAULT_PADDING_END -> res = getDefaultPaddingEnd(context, value)
            MAX_PADDING_START -> res = getMaxPaddingStart(context, value)
            MAX_PADDING_END -> res = getMaxPaddingEnd(context, value)
            DEFAULT_PADDING_BOTTOM_FIXED ->
                res = getDefaultPaddingBottomFixed(context, value)
            else -> {
                Logger.error(TAG, "no match resource")
            }
        }
        Logger.debug(TAG, "res: $res")
        return res
    }

    /**
     * 获取hw styleSize
     */
    @JvmStatic
    fun getHwTextSize(context: Context?, resourceName: String?): Int {
        if (context == null) {
            Logger.error(TAG, "getHwTextSize: context is null.")
            return 0
        }
        var res = 0
        val value = TypedValue()
        when (resourceName) {
            TEXT_SIZE_SUBTITLE_ONE ->
                res = getTextSizeSubtitleOne(context, value)
            TEXT_SIZE_SUBTITLE_TWO ->
                res = getTextSizeSubtitleSecond(context, value)
            TEXT_SIZE_SUBTITLE_THREE ->
                res = getTextSizeSubtitleThird(context, value)
            TEXT_SIZE_HEADLINE_SIX ->
                res = getTextSizeHeadlineSixth(context, value)
            TEXT_SIZE_BODY_FIRST ->
                res = getTextSizeBodyFirst(context, value)
            TEXT_SIZE_BODY_SECOND ->
                res = getTextSizeBodySecond(context, value)
            TEXT_SIZE_BODY_THIRD ->
                res = getTextSizeBodyThird(context, value)
            else -> {
                Logger.error(TAG, "no match resource")
            }
        }
        return res
    }

    /**
     * The max end padding falls back to `ui_24_dp`, twice the 12 dp fallback used by the default
     * paddings.
     */
    private fun getMaxPaddingEnd(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620170, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_24_dp", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getMaxPaddingEnd right 10.x resource")
        }
        return res
    }

    private fun getMaxPaddingStart(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620168, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_24_dp", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getMaxPaddingStart right 10.x resource")
        }
        return res
    }

    /**
     * The font family name comes from `ProductUtils.getFontTtf()`. The style stays `NORMAL`, so
     * any medium weight has to come from the family itself.
     */
    private fun getMediumTypeface(): Typeface {
        val fontFamilyName = ProductUtils.getFontTtf()
        return Typeface.create(fontFamilyName, Typeface.NORMAL)
    }

    /**
     * Always creates the platform "sans-serif" family in normal style, whatever the theme is.
     */
    private fun getRegularTypeFace(): Typeface {
        val fontFamilyName = TYPEFACE_SANS_SERIF
        return Typeface.create(fontFamilyName, Typeface.NORMAL)
    }

    /**
     * The body-size fallbacks step down by 2 sp: body1 is `ui_sp_16`, body2 is `ui_sp_14`, and
     * body3 is `ui_sp_12`.
     */
    private fun getTextSizeBodyFirst(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620200, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_16", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getTextSizeBodyFirst right 10.x resource")
        }
        return res
    }

    private fun getTextSizeBodySecond(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620201, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_14", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getTextSizeBodySecond right 10.x resource")
        }
        return res
    }

    private fun getTextSizeBodyThird(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620202, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_12", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getTextSizeBodyThird right 10.x resource")
        }
        return res
    }

    /**
     * Unlike the helpers, this does not resolve a theme attribute. It looks up the fully qualified
     * "package:type/entry" name through `getIdentifier`, passing null type and package. When that
     * name exists, the id returned is the attribute's own id. Otherwise it falls back to the
     * `ui_sp_14` dimen from the app package.
     */
    @JvmStatic
    fun getTextSizeBodyToId(context: Context?): Int {
        if (context == null) {
            Logger.debug(TAG, "getTextSizeBody2ID context is null.")
            return 0
        }
        var res = context.resources.getIdentifier(sTextSizeBody2, null, null)
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_14", "dimen", context.packageName)
            Logger.debug(TAG, "mTextSizeBody2res is: $res" + "doesn't have")
        } else {
            Logger.debug(TAG, "mTextSizeBody2res is: $res, have")
        }
        return res
    }

    /**
     * The headline size falls back to `ui_sp_30`, the largest of the text-size fallbacks.
     */
    private fun getTextSizeHeadlineSixth(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620193, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_30", "dimen", context.packageName)
        } else {
            Logger.logInfo(TAG, "getTextSizeHeadlineSixth right 10.x resource")
        }
        return res
    }

    /**
     * The subtitle fallbacks are `ui_sp_18`, `ui_sp_16` and `ui_sp_14` for levels one to three
     * respectively.
     */
    private fun getTextSizeSubtitleOne(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620195, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_18", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getTextSizeSubtitleOne right 10.x resource")
        }
        return res
    }

    private fun getTextSizeSubtitleSecond(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620196, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_16", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getTextSizeSubtitleSecond right 10.x resource")
        }
        return res
    }

    private fun getTextSizeSubtitleThird(context: Context, value: TypedValue): Int {
        var res = 0
        context.theme.resolveAttribute(33620197, value, true)
        res = value.resourceId
        if (res == 0) {
            res = context.resources.getIdentifier("ui_sp_14", "dimen", context.packageName)
        } else {
            Logger.debug(TAG, "getTextSizeSubtitleThird right 10.x resource")
        }
        return res
    }

    /**
     * Sets a `Typeface` object directly instead of a style. A name other than the two font-family
     * keys leaves the current typeface unchanged.
     */
    private fun setLowVersionStyle(textView: TextView, fontFamilyName: String) {
        if (fontFamilyName == "androidhwext:attr/textFontFamilyMedium") {
            // 中等线粗系列
            textView.typeface = getMediumTypeface()
        } else if (fontFamilyName == "androidhwext:attr/textFontFamilyRegular") {
            // 常规系列
            textView.typeface = getRegularTypeFace()
        }
    }

    @JvmStatic
    fun setTextSize(textView: TextView?, resourceName: String?) {
        if (textView == null || TextUtils.isEmpty(resourceName)) {
            Logger.error(TAG, "textView is null or resourceName is empty!")
            return
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textView.context.resources.getDimensionPixelSize(
                    getHwTextSize(textView.context, resourceName)).toFloat())
    }

    /**
     * On versions where `BaseAppUtil.isQVersion()` is false, this sets typefaces directly.
     * Otherwise it applies a text appearance style from the module's resources. An unrecognized
     * name leaves the `TextView` unchanged on either path.
     */
    @JvmStatic
    fun setTextStyle(textView: TextView, fontFamilyName: String) {
        if (!BaseAppUtil.isQVersion()) {
            setLowVersionStyle(textView, fontFamilyName)
            return
        }
        when (fontFamilyName) {
            "androidhwext:attr/textFontFamilyMedium" -> // 中等线粗系列
                textView.setTextAppearance(R.style.fontFamilyMedium)
            "androidhwext:attr/textFontFamilyRegular" -> // 常规系列
                textView.setTextAppearance(R.style.fontFamilyRegular)
            "androidhwext:attr/textFontFamilyMedium" -> // 中等线粗系列，购物tab页
                textView.setTextAppearance(R.style.shoppingTabFontFamilyMedium)
            "androidhwext:attr/textFontFamilyRegular" -> // 常规系列，购物tab页
                textView.setTextAppearance(R.style.shoppingTabFontFamilyRegular)
            else -> {
            }
        }
    }
}
