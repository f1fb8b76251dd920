package com.huawei.scanner.basicmodule.util.basic

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import app.log.Logger
import app.util.AppContextHolder
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

/**
 * Provides methods to access resources.
 */
public object ResourceUtil {
    // 浅色主题下选中时的透明度
    private const val CHECKED_LIGHT_OPACITY_PERCENTAGE: Float = 0.2F

    // 深色主题下选中时的透明度
    private const val CHECKED_DARK_OPACITY_PERCENTAGE: Float = 0.4F

    // 透明度偏移量
    private const val COLOR_CODE_OFFSET_ALPHA: Int = 24

    // 颜色十六进制的最大值
    private const val COLOR_MAX_VALUE: Int = 255
    private const val TAG: String = "ResourceUtil"
    private const val DATA_SCHEME_IXBETO: String = "com.huawei.ixbeto"
    private const val DATA_SCHEME: String = "com.huawei.hivision"

    /**
     * Obtain the color using system accent color.
     *
     * @param context context
     * @return the color
     */
    @JvmStatic
    public fun getAccentColorWithTheme(context: Context): Int {
        // theme resource id used to resolve the accent color
        val hiVisionTheme: Int = 33947656
        // Wrapping the context makes colorAccent resolve against the given theme resource rather
        // than the context's own theme.
        val wrapperContext: Context = ContextThemeWrapper(context, hiVisionTheme)
        val typedValue: TypedValue = TypedValue()
        // With resolveRefs set to true, references are followed, so resourceId names the colour
        // resource that getColor then reads with the wrapper theme.
        wrapperContext.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
        return context.resources.getColor(typedValue.resourceId, wrapperContext.theme)
    }

    /**
     * Calculate color with opacity.
     *
     * @param ratio the opacity ratio
     * @param color the original color
     * @return the color with opacity
     */
    @JvmStatic
    public fun getColorWithAlpha(context: Context, ratio: Float, color: Int): Int {
        // 颜色转换为透明度
        val alpha: Int = (ratio * COLOR_MAX_VALUE).toInt()
        // The alpha is the ratio times 255, clamped to 0..255 and moved into the top byte. For
        // example, 0.2 gives 51 and 0.4 gives 102.
        return (min(COLOR_MAX_VALUE, max(0, alpha)) shl COLOR_CODE_OFFSET_ALPHA) +
                (color and 0x00FFFFFF)
    }

    /**
     * Get string.
     *
     * @param id resource id
     * @param defaultString the default string
     * @return the string from resource
     */
    @JvmStatic
    public fun getString(id: Int, defaultString: String): String {
        // defaultString is used only when there is no app context. Otherwise an unknown id throws
        // from the resource lookup.
        val context: Context = AppContextHolder.appContext ?: return defaultString
        return context.getString(id)
    }

    /**
     * Get text.
     *
     * @param id resource id
     * @return the text from resource
     */
    @JvmStatic
    public fun getText(id: Int): String {
        val context: Context = AppContextHolder.appContext ?: return ""
        return context.resources.getText(id).toString()
    }

    /**
     * obtain chip checked background color
     *
     * @param context global context
     * @return chip checked background color
     */
    @JvmStatic
    public fun getTextChipCheckedBackgroundColor(context: Context): Int {
        // A dark theme gets the stronger opacity (alpha 102) and a light theme gets alpha 51.
        val ratio: Float = if (BaseAppUtil.isQversionDark(context)) {
            CHECKED_DARK_OPACITY_PERCENTAGE
        } else {
            CHECKED_LIGHT_OPACITY_PERCENTAGE
        }
        return getColorWithAlpha(
            context,
            ratio,
            getAccentColorWithTheme(context)
        )
    }

    /**
     * Check the validity of the intent protocol header
     *
     * @param scheme the protocol header verified
     * @return true if the protocol is hivision or ixbeto; false otherwise.
     */
    @JvmStatic
    public fun isValidScheme(scheme: String): Boolean {
        // Matching is exact and case-sensitive against the two scheme constants. Empty input is
        // rejected first.
        if (TextUtils.isEmpty(scheme)) {
            return false
        }
        return scheme == DATA_SCHEME || scheme == DATA_SCHEME_IXBETO
    }

    /**
     * Gets color state list.
     *
     * @param id color id
     * @param context the context
     * @return the colorStateList
     */
    public fun getColor(id: Int, context: Context): ColorStateList {
        return context.resources.getColorStateList(id)
    }

    /**
     * Gets dimension pixel size.
     *
     * @param id the id
     * @return the dimension pixel size
     */
    public fun getDimensionPixelSize(id: Int): Int {
        // The 0 fallback cannot be told apart from a real zero-size dimension.
        val context: Context = AppContextHolder.appContext ?: return 0
        return context.resources.getDimensionPixelSize(id)
    }

    /**
     * Get Drawable.
     *
     * @param id the resource id
     * @return the drawable object
     */
    public fun getDrawable(id: Int): Drawable? {
        val context: Context = AppContextHolder.appContext ?: return null
        return context.resources?.getDrawable(id)
    }

    /**
     * Get resource ID based on resource name.
     *
     * @param context context
     * @param resName resource name
     * @return the resource id
     */
    public fun getId(context: Context, resName: String): Int {
        // The 0 returned here is the same value getIdentifier gives for an unknown name, so
        // callers see 0 for both cases.
        if (Logger.logIfNull(TAG, context)) {
            return 0
        }
        // Only resources of type "id" in the app's own package are searched.
        return context.resources.getIdentifier(resName, "id", context.packageName)
    }

    /**
     * Gets integer.
     *
     * @param id the ID
     * @return the integer
     */
    public fun getInteger(id: Int): Int {
        // When there is no app context, the result is 0, which looks like a real integer resource.
        val context: Context = AppContextHolder.appContext ?: return 0
        return context.resources.getInteger(id)
    }

    /**
     * Gets color.
     *
     * @param colorId Color ID of resource
     * @return Color value
     */
    @JvmStatic
    public fun getColor(colorId: Int): Int {
        // Color.BLACK is returned when there is no app context, so it cannot be told apart from a
        // resource that is really black.
        val context: Context = AppContextHolder.appContext ?: return Color.BLACK
        return context.resources.getColor(colorId)
    }
}
