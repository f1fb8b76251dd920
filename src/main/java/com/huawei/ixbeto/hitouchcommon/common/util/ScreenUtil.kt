/*
 * Answers screen, device and window questions for activities and views, and applies window flags,
 * grid widths and orientation to them. Most size and device-type getters delegate to the basic
 * module's ScreenUtil of the same simple name, adding a null guard that returns INVALID_SIZE or
 * false, plus a log line. The rest read display metrics, system settings, system properties, or
 * hidden framework members through reflection. Device-type checks build on each other:
 * isWideScreen compares the real pixel aspect ratio with BaseAppUtil's threshold, and isPhone,
 * isPhoneLandscape, isWideScreenLandscape and isScreenChanged combine it with isPad or the
 * configuration orientation. The grid path runs settingLayoutRasterize or
 * introductionLayoutRasterize into landLayoutRasterize, which calls customRasterize to size two
 * side-by-side layouts.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import com.huawei.android.os.SystemPropertiesEx
import com.huawei.android.view.WindowManagerEx
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.bean.CustomRasterizationBean
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils

import java.lang.reflect.InvocationTargetException

import kotlin.jvm.JvmStatic

/**
 * Screen helper methods
 *
 */
object ScreenUtil {
    private const val TAG = "ScreenUtil"

    /**
     * Returned by the size getters when the context is null, so callers must treat a negative size
     * as unavailable rather than as a real measurement.
     */
    private const val INVALID_SIZE = -1

    /**
     * Density in dpi that defaultDisplayDensity reports whenever its reflective lookup fails with
     * one of the caught exceptions.
     */
    private const val DEFAULT_DENSITY_VALUE = 360

    private const val DP_PX_ADD = 0.5f

    private const val HONOR_TAG = "honor"

    private const val DIMEN = "dimen"

    private const val ANDROID = "android"

    private const val STATUS_BAR_HEIGHT = "status_bar_height"

    /**
     * Settings.Global key read by the no-argument isNavigationBarShow. NAVIGATION_BAR_SHOW below
     * is both the default when the key is absent and the value treated as "bar shown".
     */
    private const val NAVIGATION_BAR_IS_MIN = "navigationbar_is_min"

    private const val NAVIGATION_BAR_SHOW = 0

    /**
     * Only these two values of the single_hand_mode setting count as single-hand mode; null or any
     * other string means normal mode.
     */
    private const val LEFT_SINGLE_HAND = "left"

    private const val RIGHT_SINGLE_HAND = "right"

    /**
     * Settings page grid, passed to landLayoutRasterize as the column count and right-column count
     * (4 and 1); the introduction page uses 6 and 1.
     */
    private const val SETTING_PAGE_COLUMN_COUNT = 4

    private const val SETTING_PAGE_MARGIN_COUNT = 1

    private const val INTRODUCE_PAGE_COLUMN_COUNT = 6

    private const val INTRODUCE_PAGE_MARGIN_COUNT = 1

    /**
     * Public mutable values starting at 0. Because ScreenUtil is a singleton object, every caller
     * in the process shares them.
     */
    var sideWidthLeft = 0
    var sideWidthRight = 0

    /**
     * isHonorProduct
     *
     * @return is Honor Device
     */
    @JvmStatic
    fun isHonorProduct(): Boolean {
        // The result is true only when the brand equals HONOR_TAG ignoring case and the insulation
        // flag is false, which is its default when unset. Which property key holds that flag
        // depends on ProductUtils.isNewHonorSProduct.
        val brand = SystemPropertiesEx.get("ro.product.brand")
        val isClear = SystemPropertiesEx.getBoolean(
            if (ProductUtils.isNewHonorSProduct()) "msc.config.themeInsulate" else "ro.config.hw_themeInsulate",
            false
        )
        return (HONOR_TAG.equals(brand, true)) && !isClear
    }

    /**
     * get Screen Pixel
     *
     * @param activity Activity
     * @return (point.x,point.y) device screen width and height on pixels.
     */
    @JvmStatic
    fun getScreenPixel(activity: Activity): Size {
        // getRealSize reports the full physical display, including system bar areas, so the result
        // can exceed the app window; x becomes the width and y the height.
        val display = activity.windowManager.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        return Size(point.x, point.y)
    }

    /**
     * get screen width
     *
     * @param context Context
     * @return width
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        // A null context returns INVALID_SIZE (-1) without calling the delegate. The delegate
        // shares this object's simple name, which is why it is written fully qualified.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val screenWidth = com.huawei.scanner.basicmodule.util.device.ScreenUtil.getScreenWidth(context)
        Logger.info(TAG, "getScreenWidth: $screenWidth")
        return screenWidth
    }

    /**
     * get screen height
     *
     * @param context Context
     * @return height
     */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        // Same guard as getScreenWidth: -1 for a null context, otherwise the delegate's value.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val screenHeight= com.huawei.scanner.basicmodule.util.device.ScreenUtil.getScreenHeight(context)
        Logger.info(TAG, "getScreenWidth: $screenHeight")
        return screenHeight
    }

    /**
     * is Portrait mode
     *
     * @param context Context
     * @return true:Portrait mode false:other mode
     */
    @JvmStatic
    fun isPortrait(context: Context?): Boolean {
        // Only strictly taller than wide counts as portrait, so a square 1080 by 1080 screen
        // returns false. Both sizes come from the guarded getters above.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return false
        }
        val isPortrait: Boolean = ScreenUtil.getScreenHeight(context) >
            ScreenUtil.getScreenWidth(context)
        Logger.info(TAG, "isPortrait: $isPortrait")
        return isPortrait
    }

    /**
     * dp to px
     *
     * @param dpValue dp
     * @return dp->px
     */
    @JvmStatic
    fun dp2Px(dpValue: Float): Int {
        // Pure delegation plus logging; the conversion and rounding happen in the basic module.
        val dp2Px= com.huawei.scanner.basicmodule.util.device.ScreenUtil.dp2Px(dpValue)
        Logger.info(TAG, "dp2Px: $dp2Px")
        return dp2Px
    }

    /**
     * 判断是否是平板
     *
     * @return 判断结果 是平板则返回true，否则返回false
     */
    @JvmStatic
    fun isPad(): Boolean {
        // The delegate is asked on every call, with no caching here; isPhone and
        // initActivityOrientation depend on this answer.
        val isPad = com.huawei.scanner.basicmodule.util.device.ScreenUtil.isPad()
        Logger.info(TAG, "isPad: $isPad")
        return isPad
    }

    /**
     * isWideScreen
     *
     * @param context Context
     * @return true:WideScreen false:other mode
     */
    @JvmStatic
    fun isWideScreen(context: Context?): Boolean {
        if (Logger.logIfNull(TAG, context)) {
            Logger.error(TAG, "isWideScreen: context is null!!!")
            return false
        }
        // Uses real full-display pixels, so system bars do not change the ratio. A height of 0 is
        // rejected before dividing.
        val width = getRealScreenWidthPixels(context)
        val height = getRealScreenHeightPixels(context)
        if (height == 0) {
            Logger.error(TAG, "isWideScreen: height is 0")
            return false
        }
        // The ratio must lie within [threshold, 1/threshold], a band around square that holds in
        // both orientations. With a threshold of 0.8, 1800 by 2000 gives 0.9 and counts as wide,
        // while 1080 by 2340 gives about 0.46 and does not.
        val radio: Float = width.toFloat() / height
        return (radio.compareTo(BaseAppUtil.getAspectRatioThreshold()) >= 0
            && radio.compareTo(1 / BaseAppUtil.getAspectRatioThreshold()) <= 0)
    }

    /**
     * get property
     *
     * @param key system property
     * @param defaultValue default value
     * @return result
     */
    fun getProperty(key: String?, defaultValue: String?): String {
        // A null key or default returns the literal text "NULL" rather than null, so callers
        // detect that case by comparing against the string.
        if (key != null && defaultValue != null) {
            val result = SystemPropertiesEx.get(key, defaultValue)
            Logger.info(TAG, "getProperty: $result")
            return result
        }
        Logger.info(TAG, "key or defaultValue is null")
        return "NULL"
    }

    /**
     * is has Voice Capability
     *
     * @param context Activity Context
     * @return true: has capability
     */
    @JvmStatic
    fun isVoiceCapable(context: Context?): Boolean {
        // A null context gives false; otherwise the result is true only when the telephony manager
        // reports voice capability.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return false
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager?.isVoiceCapable == true
    }

    /**
     * 获取全屏幕真实高度像素
     *
     * @param context Context
     * @return 全屏幕真实高度像素
     */
    @JvmStatic
    fun getRealScreenHeightPixels(context: Context?): Int {
        // Full-display height from the delegate, or INVALID_SIZE for a null context. isWideScreen
        // and getScreenHeightWithoutNavigationBar rely on it.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val heightPixels = com.huawei.scanner.basicmodule.util.device.ScreenUtil.getRealScreenHeightPixels(context)
        Logger.info(TAG, "getRealScreenHeightPixels: $heightPixels")
        return heightPixels
    }

    /**
     * 获取全屏幕真实宽度像素
     *
     * @param context Context
     * @return 全屏幕真实宽度像素
     */
    @JvmStatic
    fun getRealScreenWidthPixels(context: Context?): Int {
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val widthPixels = com.huawei.scanner.basicmodule.util.device.ScreenUtil.getRealScreenWidthPixels(context)
        Logger.info(TAG, "getRealScreenWidthPixels: $widthPixels")
        return widthPixels
    }

    /**
     * 获取页面高度像素
     *
     * @param context Context
     * @return 页面真实高度像素
     */
    fun getScreenHeightPixels(context: Context?): Int {
        // Returns the delegate's page height rather than real pixels. It is not @JvmStatic, so
        // Java callers reach it through ScreenUtil.INSTANCE.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val screenHeightPixels = com.huawei.scanner.basicmodule.util.device.ScreenUtil.getScreenHeightPixels(context)
        Logger.info(TAG, "getScreenHeightPixels: $screenHeightPixels")
        return screenHeightPixels
    }

    /**
     * 获取状态栏的高度
     *
     * @param context Context
     * @return 状态栏高度
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        // Returns -1 for a null context. isNavigationBarShow subtracts this value on notch
        // screens.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val statusBarHeight= com.huawei.scanner.basicmodule.util.device.ScreenUtil.getStatusBarHeight(context)
        Logger.info(TAG, "getStatusBarHeight: $statusBarHeight")
        return statusBarHeight
    }

    /**
     * 是否有导航栏
     *
     * @param activity Activity
     * @return true:navigation bar show
     */
    @JvmStatic
    fun isNavigationBarShow(activity: Activity?): Boolean {
        // Compares the real display metrics with the app-visible metrics; a positive gap in either
        // dimension is taken as space held by a navigation bar.
        if (activity == null) {
            return false
        }
        val display = activity.windowManager.defaultDisplay

        val outMetrics = DisplayMetrics()
        // Below API 17 outMetrics stays all zero, so both differences are negative and the method
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(outMetrics)
        }
        var realHeight = outMetrics.heightPixels
        val realWidth = outMetrics.widthPixels
        val appMetrics = DisplayMetrics()
        display.getMetrics(appMetrics)
        val height = appMetrics.heightPixels
        val width = appMetrics.widthPixels

        // 刘海屏时减去状态栏的高度
        realHeight = if (!TextUtils.isEmpty(CustomConfigurationUtil.notchScreenProp)) {
            realHeight - getStatusBarHeight(activity)
        } else {
            realHeight
        }
        // Example on a notch device: real height 2340 minus a status bar of 80 gives 2260. Against
        // an app height of 2210 the gap is 50, so the result is true even when the widths match.
        return if (realWidth - width > 0 || realHeight - height > 0) {
            true
        } else {
            false
        }
    }

    /**
     * 是否有导航栏
     *
     * @return true:navigation bar show
     */
    @JvmStatic
    fun isNavigationBarShow(): Boolean {
        // Reads the Settings.Global flag instead of measuring. A value of 0, including the default
        // when the key is missing, means the bar is shown.
        if (BaseAppUtil.getContext() == null) {
            return false
        }
        return if (Settings.Global.getInt(BaseAppUtil.getContext().contentResolver,
            NAVIGATION_BAR_IS_MIN, NAVIGATION_BAR_SHOW) == 0) {
            true
        } else {
            false
        }
    }

    /**
     * 是否有导航栏处理
     *
     * @return height without navigation
     */
    @JvmStatic
    fun getScreenHeightWithoutNavigationBar(): Int {
        // With no context, isNavigationBarShow() is false, so the subtracting branch never hands a
        // null context to getVirtualBarHeight; the else branch then yields INVALID_SIZE. Example:
        // a real height of 2340 and a bar height of 126 give 2214.
        return if (isNavigationBarShow()) {
            getRealScreenHeightPixels(BaseAppUtil.getContext()) -
                getVirtualBarHeight(BaseAppUtil.getContext())
        } else {
            getRealScreenHeightPixels(BaseAppUtil.getContext())
        }
    }

    /**
     * 获取虚拟按键的高度
     *
     * @return virtual bar height
     */
    @JvmStatic
    fun getVirtualBarHeight(context: Context): Int {
        var result = 0
        try {
            // Reads the framework's navigation_bar_height resource id from the internal dimen
            // class by reflection. The field is static, so the created instance serves only as the
            // get receiver, and the Integer value is turned into an int through its text form.
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimenInstance = dimenClass.newInstance()
            val field = dimenClass.getField("navigation_bar_height")
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            result = field[dimenInstance].toString().toInt()
        } catch (e: InstantiationException) {
            Logger.error(TAG, e.message)
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, e.message)
        } catch (e: IllegalAccessException) {
            Logger.error(TAG, e.message)
        } catch (e: NoSuchFieldException) {
            Logger.error(TAG, e.message)
        } catch (e: NumberFormatException) {
            Logger.error(TAG, "NumberFormatException: " + e.message)
        }
        // result stays 0 when any of the caught reflection or parsing errors occurs; there is then
        // no id to look up, and the height is 0.
        return if (result == 0) 0 else context.resources.getDimensionPixelSize(result)
    }

    /**
     * 设置全屏模式
     *
     * @param activity Activity
     */
    @JvmStatic
    fun setScreenMode(activity: Activity?) {
        // Read-modify-write of the window attributes: FLAG_FULLSCREEN is ORed into the existing
        // flags, and assigning the attributes back is what applies it. The decor view flags are
        // ORed as well, so earlier UI flags survive.
        if (activity != null) {
            val params: WindowManager.LayoutParams = activity.window.attributes
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            activity.window.attributes = params
            activity.window.decorView.systemUiVisibility =
                (activity.window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    /**
     * 设置异形屏适配模式
     *
     * @param activity Activity
     */
    @JvmStatic
    fun setRingAdatperMode(activity: Activity?) {
        // Acts only when IxbeToEnvironmentUtil reports Android Q or later. The LayoutParamsEx
        // wrapper then sets displaySideMode to 1 on the activity's current window attributes
        // object.
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            if (activity != null) {
                val notchParam = activity.window.attributes
                WindowManagerEx.LayoutParamsEx(notchParam).displaySideMode = 1
            }
        }
    }

    /**
     * 将当前页面是否为横屏
     *
     * @param activity Activity
     * @return true：横屏
     */
    @JvmStatic
    fun isCurrentActivityLandscape(activity: Activity?): Boolean {
        if (activity != null) {
            // Uses the resource configuration's orientation rather than the screen dimensions. A
            // null activity counts as not landscape.
            val mConfiguration: Configuration = activity.resources.configuration
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true
            }
        }
        return false
    }

    /**
     * 屏幕是否改变
     *
     * @param context Context
     * @param mWidth  width
     * @param mHeight height
     * @return true：发生改变
     */
    fun isScreenChanged(context: Context?, mWidth: Int, mHeight: Int): Boolean {
        // Applies the same threshold band as isWideScreen to the stored size, and reports a change
        // when the old and current wide-screen answers differ. A zero mHeight makes the ratio
        // Infinity or NaN, which fails the band, so the old size counts as not wide. Example: a
        // stored 1080 by 2340 (not wide) against a current wide screen returns true.
        val previousRadio = mWidth.toFloat() / mHeight
        val previousPad =
            (previousRadio >= BaseAppUtil.getAspectRatioThreshold()
                && previousRadio <= 1 / BaseAppUtil.getAspectRatioThreshold())
        return previousPad != isWideScreen(context)
    }

    /**
     * Obtains the custom column grid width.
     *
     * @param columnType  Indicates the column type.
     * @param columnCount Number of columns
     * @param context     Context
     * @return Width of a custom column grid
     */
    private fun getCustomColumnWidth(columnType: Int, columnCount: Int, context: Context?): Int {
        // Returns INVALID_SIZE for a null context; otherwise toInt drops any fraction of the
        // delegate's column width, so 312.8 becomes 312.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val columnWidth = com.huawei.scanner.basicmodule.util.device.ScreenUtil
            .getColumnWidth(columnType, context, columnCount).toInt()
        Logger.info(TAG, "getCustomColumnWidth: $columnWidth")
        return columnWidth
    }

    /**
     * Obtains the margin width based on the column type.
     *
     * @param columnType Type corresponding to the grid
     * @param context    Context
     * @return Specific margin width
     */
    fun getMarginWidth(columnType: Int, context: Context?): Int {
        // Not @JvmStatic, unlike getGutterWidth; returns -1 for a null context.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val marginWidth = com.huawei.scanner.basicmodule.util.device.ScreenUtil.getMarginWidth(columnType, context)
        Logger.info(TAG, "getMarginWidth: $marginWidth")
        return marginWidth
    }

    /**
     * Obtain the gutter width based on the column type.
     *
     * @param columnType Type corresponding to the grid
     * @param context    Context
     * @return Specific spacer width
     */
    @JvmStatic
    fun getGutterWidth(columnType: Int, context: Context?): Int {
        // landLayoutRasterize also calls this directly to set the gap between its two layouts.
        if (context == null) {
            Logger.info(TAG, "context is null")
            return INVALID_SIZE
        }
        val gutterWidth = com.huawei.scanner.basicmodule.util.device.ScreenUtil.getGutterWidth(columnType, context)
        Logger.info(TAG, "getGutterWidth: $gutterWidth")
        return gutterWidth
    }

    /**
     * 自定义栅格化
     *
     * @param layoutParams            布局参数
     * @param customRasterizationBean 栅格化参数
     * @param context                 Context
     * @return 返回栅格化后的布局参数
     */
    @JvmStatic
    fun customRasterize(layoutParams: ViewGroup.LayoutParams,
                        customRasterizationBean: CustomRasterizationBean,
                        context: Context?): ViewGroup.LayoutParams {
        // Mutates and returns the same LayoutParams object, changing only its width. Width =
        // column width + marginCount margins + gutterCount gutters: a column of 600, margin 24,
        // gutter 12, marginCount 1 and gutterCount 2 give 600 + 24 + 24 = 648. With a null context
        // each part is -1, giving -(1 + marginCount + gutterCount).
        val columnType = customRasterizationBean.columnType
        val columnsCount = customRasterizationBean.columnsCount
        val marginCount = customRasterizationBean.marginCount
        val gutterCount = customRasterizationBean.gutterCount
        layoutParams.width = (getCustomColumnWidth(columnType, columnsCount, context)
            + marginCount * getMarginWidth(columnType, context) +
            gutterCount * getGutterWidth(columnType, context))
        return layoutParams
    }

    /**
     * setting布局栅格化
     *
     * @param leftLayout  setting左布局
     * @param rightLayout setting右布局
     * @param view        View
     */
    fun settingLayoutRasterize(leftLayout: LinearLayout?,
                               rightLayout: LinearLayout?,
                               view: View?) {
        // The settings page passes its 4 and 1 constants; the introduction variant below differs
        // only in passing 6 and 1.
        landLayoutRasterize(leftLayout, rightLayout, SETTING_PAGE_COLUMN_COUNT,
            SETTING_PAGE_MARGIN_COUNT, view)
    }

    /**
     * introduction布局栅格化
     *
     * @param leftLayout  introduction左布局
     * @param rightLayout introduction右布局
     * @param view        View
     */
    fun introductionLayoutRasterize(leftLayout: LinearLayout?,
                                    rightLayout: LinearLayout?,
                                    view: View?) {
        landLayoutRasterize(leftLayout, rightLayout, INTRODUCE_PAGE_COLUMN_COUNT,
            INTRODUCE_PAGE_MARGIN_COUNT, view)
    }

    /**
     * 横屏布局栅格化
     *
     * @param leftLayout   横屏左布局
     * @param rightLayout  横屏右布局
     * @param columnCount  栅格化总列数
     * @param rightColumn  栅格化右列数
     * @param view         短接按钮
     */
    private fun landLayoutRasterize(leftLayout: LinearLayout?, rightLayout: LinearLayout?,
                                    columnCount: Int, rightColumn: Int, view: View?) {
        // A null argument logs an error and leaves both layouts untouched, because all three
        // checks run before any layout is changed.
        if (view == null) {
            Logger.error(TAG, "view is null")
            return
        }
        if (leftLayout == null) {
            Logger.error(TAG, "leftLayout is null")
            return
        }
        if (rightLayout == null) {
            Logger.error(TAG, "rightLayout is null")
            return
        }
        // Both beans use column type 0 and the same column count. They differ only in the third
        // argument, which is rightColumn for the left layout and 0 for the right.
        val defaultLeftBean = CustomRasterizationBean(0, columnCount, rightColumn, 0)
        val defaultRightBean = CustomRasterizationBean(0, columnCount, 0, 0)
        // These casts require both layouts to sit in a LinearLayout parent; any other parameter
        // type throws ClassCastException.
        val leftLayoutParams = leftLayout.layoutParams as LinearLayout.LayoutParams
        val rightLayoutParams = rightLayout.layoutParams as LinearLayout.LayoutParams
        // 栅格化布局
        val finalLeftParams = customRasterize(leftLayoutParams, defaultLeftBean, view.context) as LinearLayout.LayoutParams
        val finalRightParams = customRasterize(rightLayoutParams, defaultRightBean, view.context) as LinearLayout.LayoutParams
        // 间隔
        finalLeftParams.marginEnd = getGutterWidth(0, view.context)
        leftLayout.layoutParams = finalLeftParams
        rightLayout.layoutParams = finalRightParams
    }

    /**
     * 屏幕方向初始化
     *
     * @param activity Activity
     */
    @JvmStatic
    fun initActivityOrientation(activity: Activity?) {
        // Pads follow the orientation chosen by OrientationController; every other device, wide
        // screens included, is locked to portrait.
        if (activity == null) {
            Logger.error(TAG, "activity is null")
            return
        }
        if (ScreenUtil.isPad()) {
            activity.requestedOrientation = OrientationController.getOrientation()
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * setHiddenNavigationBar
     * StatusBar stays shown, NavigationBar is hidden in immersive mode
     *
     * @param view view
     */
    fun setHiddenNavigationBar(view: View?) {
        if (view == null) {
            Logger.info(TAG, "setHiddenNavigationBar view is null")
            return
        }
        // Assigns rather than ORs, so any systemUiVisibility flags already set on this view are
        // replaced; on the decor view this clears the layout flags that setScreenMode added.
        // SYSTEM_UI_FLAG_IMMERSIVE keeps the bar hidden until the user swipes it back.
        view.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * 获取ActionBar高度
     *
     * @param context Context
     * @return actionBar height
     */
    @JvmStatic
    fun getSplitActionBarHeight(context: Context?): Int {
        // Resolves the theme's actionBarSize attribute. Index 0 matches the single-element array,
        // and a theme without the attribute yields the 0F default. recycle must follow the read,
        // because the TypedArray returns to a shared pool and cannot be used afterwards.
        if (context == null) {
            Logger.error(TAG, "getSplitActionBarHeight: get failed")
            return 0
        }
        var actionBarHeight = 0
        val actionbarSizeTypedArray = context.obtainStyledAttributes(intArrayOf(
            com.huawei.ixbeto.hitouchcommon.R.attr.actionBarSize))
        actionBarHeight = actionbarSizeTypedArray.getDimension(0, 0F).toInt()
        actionbarSizeTypedArray.recycle()
        return actionBarHeight
    }

    /**
     * 状态栏是否显示
     *
     * @param activity Activity
     * @return true the status bar is display;false the status bar is not display
     */
    @JvmStatic
    fun isStatusBarShown(activity: Activity?): Boolean {
        // The bitwise check is true exactly when FLAG_FULLSCREEN is not set, because clearing that
        // bit leaves the flags unchanged only if it was already 0. A null activity returns false.
        if (activity == null) {
            Logger.error(TAG, "isStatusBarShown: activity is null")
            return false
        }
        val mAttrs: WindowManager.LayoutParams = activity.window.attributes
        return (mAttrs.flags
            and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()) == mAttrs.flags
    }

    /**
     * 是否为单手模式
     *
     * @param context Context
     * @return true：单手模式
     */
    @JvmStatic
    fun isSingleHandMode(context: Context?): Boolean {
        if (context == null) {
            Logger.error(TAG, "context is null")
            return false
        }
        // A missing setting reads as null, which TextUtils.equals treats as unequal to both
        // accepted values.
        val singleHandPosition = Settings.Global.getString(context.contentResolver, "single_hand_mode")
        if (TextUtils.equals(singleHandPosition, RIGHT_SINGLE_HAND)
            || TextUtils.equals(singleHandPosition, LEFT_SINGLE_HAND)) {
            Logger.info(TAG, "isSingleHandMode: true")
            return true
        }
        return false
    }

    /**
     * 是否为手机
     *
     * @param context Context
     * @return 判断结果 是手机则返回true，否则返回false
     */
    @JvmStatic
    fun isPhone(context: Context?): Boolean {
        // A null context makes isWideScreen false, so the result then rests on isPad alone.
        return !ScreenUtil.isPad() && !ScreenUtil.isWideScreen(context)
    }

    /**
     * 是否为手机横屏
     *
     * @param activity Activity
     * @return 判断结果 是手机横屏则返回true，否则返回false
     */
    @JvmStatic
    fun isPhoneLandscape(activity: Activity?): Boolean {
        // Combines the aspect-ratio device check with the configuration orientation; a null
        // activity gives false through isCurrentActivityLandscape.
        return isPhone(activity) && isCurrentActivityLandscape(activity)
    }

    /**
     * 是否为折叠屏的横屏
     *
     * @param activity Activity
     * @return 判断结果 是折叠屏的横屏则返回true，否则返回false
     */
    @JvmStatic
    fun isWideScreenLandscape(activity: Activity?): Boolean {
        // Same pattern for wide screens: both the aspect-ratio band and a landscape configuration
        // are required.
        return isWideScreen(activity) && isCurrentActivityLandscape(activity)
    }

    /**
     * 是否隐藏了刘海
     *
     * @param context Context
     * @return true, 隐藏了刘海状态， false，没有隐藏刘海状态
     */
    @JvmStatic
    fun isHideNotchStatus(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // The update call must come first, because the check reads the delegate's stored
        // statusBarHeightWithNotchSwitch. Any positive value counts as the hidden-notch state.
        com.huawei.scanner.basicmodule.util.device.ScreenUtil.updateStatusBarHeightWithNotchSwitch(context)
        return com.huawei.scanner.basicmodule.util.device.ScreenUtil.statusBarHeightWithNotchSwitch > 0
    }

    /**
     * setupLandPageFullScreen
     *
     * @param  activity Activity
     * @param  view return page layout
     */
    @JvmStatic
    fun setupLandPageFullScreen(activity: Activity?, view: View?) {
        if (activity != null && view != null) {
            // Does nothing unless both arguments are non-null and the delegate says this activity
            // needs the landscape layout; BaseAppUtil then applies full screen to the window using
            // the given view.
            if (com.huawei.scanner.basicmodule.util.device.ScreenUtil.isNeedLandLayout(activity)) {
                BaseAppUtil.setFullScreen(activity.window, view)
            }
        }
    }

    @JvmStatic
    val defaultDisplayDensity: Int
        get() {
            var densityDpi: Int = DEFAULT_DENSITY_VALUE
            try {
                // Gets the window manager service through the static getWindowManagerService,
                // where the class object is only an ignored receiver, then asks that service for
                // the default display's initial density. Only the four caught exception types fall
                // back to DEFAULT_DENSITY_VALUE; others, such as a failed Int cast, propagate.
                val windowMgrCls = Class.forName("android.view.WindowManagerGlobal")
                val method = windowMgrCls.getMethod("getWindowManagerService")
                method.isAccessible = true
                val wms = method.invoke(windowMgrCls)
                val dm = wms.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
                dm.isAccessible = true
                densityDpi = dm.invoke(wms, Display.DEFAULT_DISPLAY) as Int
            } catch (illegalException: IllegalAccessException) {
                Logger.error(TAG, illegalException.message)
            } catch (invocationTargetException: InvocationTargetException) {
                Logger.error(TAG, invocationTargetException.message)
            } catch (noSuchMethodException: NoSuchMethodException) {
                Logger.error(TAG, noSuchMethodException.message)
            } catch (classException: ClassNotFoundException) {
                Logger.error(TAG, classException.message)
            }
            return densityDpi
        }
}
