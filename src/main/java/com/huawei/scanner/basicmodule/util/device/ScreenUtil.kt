/*
 * Provides static helpers that report the device's screen and window state (orientation, device
 * class, resolution, density, status and navigation bar heights, and column-grid widths), and that
 * apply window flags and view widths. Most methods read fresh values from system services,
 * settings, resources or BaseAppUtil on each call. A few values are kept in the object: the tablet
 * property after the first isPad call, the screen center after the first getScreenCenter call, and
 * the densities and notch-adjusted status bar height only after their update methods run. Those
 * update methods must be called before the matching getters, which otherwise return 0 or a stale
 * center. Column widths come from a freshly built HwColumnSystem configured per column type, and
 * the rasterize helpers turn that width into a view width by adding two gutters and subtracting
 * twice an inset.
 */
package com.huawei.scanner.basicmodule.util.device

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.bean.SideWidth
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.huawei.uikit.hwtextview.widget.HwTextView

import app.log.Logger as LogUtil
import app.util.SdkPropertyAdapter
import app.util.ScreenSizeUtil

import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * 屏幕信息服务类
 */
object ScreenUtil {
    private const val TAG = "ScreenUtil"

    /**
     * The three strings getScreenType can return. Pad takes priority, then the unfolded main
     * screen, and phone is the fallback.
     */
    const val SCREEN_TYPE_DXD_UNFOLDED = "dxd_unfolded"
    const val SCREEN_TYPE_PAD = "pad"
    const val SCREEN_TYPE_PHONE = "phone"

    // single_hand_mode 设置项的取值
    private const val LEFT_SINGLE_HAND = "left"
    private const val RIGHT_SINGLE_HAND = "right"

    /**
     * Holds the notch height when the notch display setting is on, and 0 otherwise. It stays 0
     * until updateStatusBarHeightWithNotchSwitch runs, which isHideNotchStatus calls on every
     * check.
     */
    var statusBarHeightWithNotchSwitch = 0
        private set

    /**
     * These public mutable values are neither read nor written by any method in this object.
     * Callers own them, and getSideWidth returns its result in a separate SideWidth instead of
     * storing it here.
     */
    var sideWidthLeft = 0
    var sideWidthRight = 0

    private const val STATUS_BAR_HEIGHT = "status_bar_height"
    private const val DIMEN = "dimen"
    private const val ANDROID = "android"
    /**
     * Serves both as the Settings default and as the fallback when the read throws, so an absent
     * font_scale means no scaling.
     */
    private const val DEFAULT_FONT_SCALE_SIZE = 1.0f
    /**
     * Returned by defaultDisplayDensity when its reflective lookup fails.
     */
    private const val DEFAULT_DENSITY_VALUE = 360
    /**
     * Returned by getWindowHeight, getWindowWidth and getSuggestColumnWidth for null input or
     * missing metrics. -1 is the same value as ViewGroup.LayoutParams.MATCH_PARENT, which matters
     * wherever this value is written into a width.
     */
    private const val INVALID_SIZE = -1
    /**
     * Used as the divisor for the screen center, and as the multiplier for gutter and inset widths
     * on both sides of a column.
     */
    private const val DOUBLE_ADJUST = 2
    /**
     * Added before truncating to Int so that non-negative results round to the nearest value. For
     * example, 27.5 becomes 28 instead of 27.
     */
    private const val HALF_ADJUST = 0.5f

    // 0度
    private const val DEGREE_0 = 0

    // 90度
    private const val DEGREE_90 = 90

    // 180度
    private const val DEGREE_180 = 180

    // 270度
    private const val DEGREE_270 = 270

    /**
     * Both densities are 0 until updateCurrentDensity or updateDefaultDensity is called, and the
     * ByLazy getters return that 0 unchanged.
     */
    private var sCurrentDensity = 0f
    private var sDefaultDensity = 0f
    /**
     * Caches the build characteristics property on the first isPad call. Later changes to the
     * property are never re-read.
     */
    private var sTabletProp: String? = null

    // 0 表示尚未设置屏幕方向
    private var mScreenOrientation = 0
    /**
     * Computed once from the real resolution on the first getScreenCenter call. It is refreshed
     * only by an explicit updateScreenCenter call.
     */
    private var sScreenCenter: Point? = null

    /**
     * Each call builds a new MainPageItemPositionCalculator, so nothing is cached between calls.
     */
    fun getMainPageLayoutPosition(context: Context): MainPageItemPosition {
        return MainPageItemPositionCalculator().calculateLayoutPosition(context)
    }

    @JvmStatic
    fun getCameraPreviewYAxisWithPhone(context: Context): Float {
        return MainPageItemPositionCalculator().calculateLayoutPosition(context).cameraPreviewTopPositionY
    }

    @JvmStatic
    fun isLandscape(): Boolean {
        // Reads the application context's configuration, not an activity's. Use the Activity
        // overload where an activity's own orientation matters.
        return BaseAppUtil.getContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun isPortrait(): Boolean {
        return BaseAppUtil.getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * 根据activity的配置进行横屏判断
     */
    @JvmStatic
    fun isLandscape(window: Activity?): Boolean {
        return window != null && window.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
    }

    fun isPortraitAndNotDxdMainScreen(): Boolean {
        // Combines the lazy DXD check with the application-wide orientation, so the result is true
        // only in portrait on a screen that is not the DXD main screen.
        return !BaseAppUtil.isDxdPhoneMainScreenByLazy() && !isLandscape()
    }

    /**
     * 获取当前手机的density
     */
    @JvmStatic
    fun getDensity(context: Context): Float {
        // A freshly constructed DisplayMetrics has zeroed fields, so the result is 0 when the
        // service is not a WindowManager. Otherwise it is the real density of the default display,
        // regardless of the context's own resources.
        val defaultDisplayRealMetrics = DisplayMetrics()
        var windowsManager: WindowManager? = null
        if (context.getSystemService(Context.WINDOW_SERVICE) is WindowManager) {
            windowsManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowsManager.defaultDisplay.getRealMetrics(defaultDisplayRealMetrics)
        }
        return defaultDisplayRealMetrics.density
    }

    /**
     * 不支持自动显示适配时，换算为默认dpi下的尺寸
     */
    @JvmStatic
    fun toBaseDimension(size: Int): Int {
        if (!CustomConfigurationUtil.isAutoDisplaySupported()) {
            return toDefaultDpiDimension(size)
        }
        return size
    }

    /**
     * 将任意密度dpi值的dp换算为图像在参考dpi情况下的dp
     */
    @JvmStatic
    fun toDefaultDpiDimension(size: Int): Int {
        // Scales by lcdDpi / systemDpi and truncates. With size 100, lcdDpi 480 and systemDpi 400,
        // the result is 120. Equal DPIs, or a systemDpi of 0, return size unchanged.
        val lcdDpi = CustomConfigurationUtil.getLcdDpi()
        val systemDpi = CustomConfigurationUtil.getSystemDpi()
        if (lcdDpi == systemDpi) {
            return size
        }
        return if (systemDpi != 0) {
            (size * lcdDpi.toFloat() / systemDpi).toInt()
        } else size
    }

    /**
     * 平板物理分辨率
     */
    @JvmStatic
    fun getRealScreenWidthPixels(context: Context?): Int {
        // The context argument is ignored; the width always comes from BaseAppUtil.
        return BaseAppUtil.getRealScreenWidth()
    }

    /**
     * 平板物理分辨率
     */
    @JvmStatic
    fun getRealScreenHeightPixels(context: Context?): Int {
        // The context argument is ignored here as well.
        return BaseAppUtil.getRealScreenHeight()
    }

    /**
     * 获取屏幕的高度
     */
    @JvmStatic
    fun getScreenHeightPixels(context: Context): Int {
        val display = DisplayMetrics()
        val getPhoneInfos = (context.getSystemService(Context.WINDOW_SERVICE)) as WindowManager
        // getMetrics reports the size available to the app, which can be smaller than the real
        // height returned by getRealScreenHeightPixels.
        getPhoneInfos.defaultDisplay.getMetrics(display)
        return display.heightPixels
    }

    /**
     * 判断是否为宽屏
     */
    @JvmStatic
    fun isWideScreen(context: Context?): Boolean {
        if (context == null || LogUtil.logIfNull(TAG, context)) {
            LogUtil.error(TAG, "isWideScreen: context is null!!!")
            return false
        }
        // 平板物理分辨率
        val screenWidth = getRealScreenWidthPixels(context).toFloat()
        val screenHeight = getRealScreenHeightPixels(context).toFloat()
        if (screenHeight == 0f) {
            LogUtil.error(TAG, "isWideScreen: height is 0")
            return false
        }
        // Accepts ratios in the closed range from the threshold to its reciprocal. For a threshold
        // below 1, this range contains both r and 1/r, so the answer is the same in portrait and
        // landscape. With a threshold of 0.75, 1600x2560 gives 0.625 and is not wide, while
        // 2200x2480 gives about 0.887 and is wide.
        val ratio = screenWidth / screenHeight
        // 宽高比在以下范围判定为宽屏
        return ratio >= BaseAppUtil.getAspectRatioThreshold()
            && ratio <= 1 / BaseAppUtil.getAspectRatioThreshold()
    }

    @JvmStatic
    fun isPhone(context: Context?): Boolean {
        // The two isPhone overloads differ. This one excludes wide-aspect screens measured from
        // the real resolution, while the no-argument one excludes foldable products, so they can
        // disagree on the same device.
        return !isPad() && !isWideScreen(context)
    }

    @JvmStatic
    fun isPhone(): Boolean {
        return !isPad() && !isFoldable()
    }

    @JvmStatic
    fun isHideNotchStatus(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Called for its side effect: statusBarHeightWithNotchSwitch is refreshed on every check.
        // The result is therefore true only when the notch setting is on and the notch height is
        // positive.
        updateStatusBarHeightWithNotchSwitch(context)
        return statusBarHeightWithNotchSwitch > 0
    }

    @JvmStatic
    fun isPad(): Boolean {
        // Read once and cached. The default value "default" keeps builds without the property out
        // of the pad branch.
        if (sTabletProp == null) {
            sTabletProp = SdkPropertyAdapter.getPropertyOrDefault(
                "ro.build.characteristics",
                "default"
            )
        }
        return "tablet" == sTabletProp
    }

    @JvmStatic
    fun isFoldable(): Boolean {
        return BaseAppUtil.isTahitiProduct()
    }

    /**
     * 读取系统属性，读取失败时返回默认值，默认值为空时返回 unknown
     */
    @JvmStatic
    fun getProperty(key: String?, defaultValue: String?): String {
        // A null key is passed on as an empty string, and a null default is replaced by "unknown".
        return SdkPropertyAdapter.getPropertyOrDefault(key ?: "", defaultValue ?: "unknown")
    }

    @JvmStatic
    fun getScreenType(context: Context?): String {
        // The order matters: a tablet reports pad even when the DXD check would also hold.
        return if (isPad()) {
            SCREEN_TYPE_PAD
        } else if (BaseAppUtil.isDxdPhoneMainScreen(context)) {
            SCREEN_TYPE_DXD_UNFOLDED
        } else {
            SCREEN_TYPE_PHONE
        }
    }

    /**
     * 返回当前屏幕分辨率的宽高比是否因为变更分辨率而发生了改变
     */
    fun isScreenChanged(context: Context?, width: Int, height: Int): Boolean {
        // Applies the same range test as isWideScreen to the given size, then compares the outcome
        // with the current real resolution. A height of 0 gives an infinite or NaN ratio, which
        // fails the range test and counts as not wide.
        val ratio = width.toFloat() / height
        val isCurrentWide = ratio >= BaseAppUtil.getAspectRatioThreshold() &&
            ratio <= 1 / BaseAppUtil.getAspectRatioThreshold()
        return isCurrentWide != isWideScreen(context)
    }

    @JvmStatic
    fun isWideScreenLandscape(activity: Activity?): Boolean {
        return isWideScreen(activity) && isLandscape(activity)
    }

    @JvmStatic
    fun isPhoneLandscape(activity: Activity?): Boolean {
        return isPhone(activity) && isLandscape(activity)
    }

    /**
     * 平板和DXD大屏主屏幕返回false，其余按是否横屏返回
     */
    @JvmStatic
    fun isNeedLandLayout(activity: Activity?): Boolean {
        // The activity is used only for the null and DXD checks. The orientation comes from the
        // application context, unlike isLandscapeMode, which applies the same pad and DXD rules to
        // the activity's own configuration.
        if (activity == null) {
            return false
        }
        if (isPad()) {
            return false
        }
        // DXD大屏主屏幕
        return if (BaseAppUtil.isDxdPhoneMainScreen(activity)) {
            false
        } else isLandscape()
    }

    @JvmStatic
    fun getScreenSize(context: Context?): Point {
        if (context == null) {
            LogUtil.error(TAG, "activity must not null")
            return Point()
        }
        // A null context yields a 0x0 point; otherwise the width and height are destructured from
        // ScreenSizeUtil's result.
        val (screenWidth, screenHeight) = ScreenSizeUtil.getScreenSize(context)
        return Point(screenWidth, screenHeight)
    }

    // 判断设备是否支持语音通话
    @JvmStatic
    fun isVoiceCapable(context: Context?): Boolean {
        if (context == null) {
            LogUtil.info(TAG, "context is null")
            return false
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE)
            as TelephonyManager
        return telephonyManager.isVoiceCapable
    }

    @JvmStatic
    fun isScreenOn(context: Context?): Boolean {
        // Falls back to true, treating the screen as on, when the context is null or the service
        // is not a PowerManager.
        if (context != null && context.getSystemService(Context.POWER_SERVICE) is PowerManager) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isInteractive
        }
        LogUtil.error(TAG, "context is null or getSystemService error")
        return true
    }

    /**
     * 设置窗口的侧边显示模式
     *
     * @param activity 需要设置的activity
     */
    @JvmStatic
    fun setRingAdatperMode(activity: Activity?) {
        // Acts only when BaseAppUtil.isQVersion() holds and an activity is given. It wraps the
        // window's current attributes and sets the side display mode through that wrapper.
        if (BaseAppUtil.isQVersion() && activity != null) {
            val lp = activity.window.attributes
            val windowAttr = WindowManagerEx.LayoutParamsEx(lp)
            windowAttr.setDisplaySideMode(1)
        }
    }

    @JvmStatic
    fun setScreenMode(activity: Activity?) {
        if (activity == null) {
            return
        }
        val layoutParams = activity.window.attributes
        // The flag is ORed into the existing ones, and the attributes must be assigned back for
        // the window to apply them.
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity.window.attributes = layoutParams
        // Keeps the existing visibility bits and adds the layout-fullscreen and stable bits.
        // hideNavigationBar and setHiddenNavigationBar replace the whole value, so calling either
        // afterwards drops these bits.
        activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * 保存屏幕方向
     */
    @JvmStatic
    fun setScreenOrientation(screenOrientation: Int) {
        // Stores the converted value. A conversion result of 0 is read back as 1 by
        // getScreenOrientation.
        mScreenOrientation = OrientationController.getOrientationByScreenOrientation(screenOrientation)
    }

    /**
     * 获取当前屏幕旋转的角度
     */
    @JvmStatic
    fun getScreenOrientationAngle(): Int {
        var screenOrientationDegree = DEGREE_0
        val tempOrientation = getScreenOrientation()
        // Maps stored orientation codes to degrees: 2 gives 90, 3 gives 270 and 4 gives 180. Code
        // 1, the unset default, and any other value give 0.
        when (tempOrientation) {
            2 -> screenOrientationDegree = DEGREE_90
            3 -> screenOrientationDegree = DEGREE_270
            4 -> screenOrientationDegree = DEGREE_180
            else -> {
            }
        }
        return screenOrientationDegree
    }

    /**
     * 获取屏幕方向，未设置时按1处理
     */
    @JvmStatic
    fun getScreenOrientation(): Int {
        return if (mScreenOrientation == 0) {
            1
        } else mScreenOrientation
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        if (context == null || LogUtil.logIfNull(TAG, context)) {
            return 0
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Returns the default display's app-usable width, or 0 for a null context.
        return windowManager.defaultDisplay.width
    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        if (context == null || LogUtil.logIfNull(TAG, context)) {
            return 0
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return windowManager.defaultDisplay.height
    }

    /**
     * 获取屏幕物理分辨率相对基础宽高的缩放比例
     *
     * @param baseWidth 基础宽度
     * @param baseHeight 基础高度
     * @return 物理分辨率是基础宽高的倍数
     */
    @JvmStatic
    fun getMatchScreenScale(baseWidth: Int, baseHeight: Int): Float {
        // Takes the larger of the width and height scale factors, so content scaled by it covers
        // the screen in both directions. A real 1080x2340 screen against a 360x640 base gives 3.0
        // and about 3.66, so about 3.66 is returned.
        val screenScaleWidth = getRealScreenWidthPixels(BaseAppUtil.getContext()).toFloat() / baseWidth
        val screenScaleHeight = getRealScreenHeightPixels(BaseAppUtil.getContext()).toFloat() / baseHeight
        return if (screenScaleWidth > screenScaleHeight) {
            screenScaleWidth
        } else screenScaleHeight
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null || LogUtil.logIfNull(TAG, context)) {
            return 0
        }
        val resource = context.resources
        var height = 0
        //获取status_bar_height资源的ID
        val resourceId = resource.getIdentifier(STATUS_BAR_HEIGHT, DIMEN, ANDROID)
        try {
            //根据资源ID获取状态栏高度
            height = resource.getDimensionPixelSize(resourceId)
        } catch (exception: Resources.NotFoundException) {
            LogUtil.error(TAG, "status bar height not found!")
        }
        return height
    }

    /**
     * 获取当前的字体缩放比例系数, 取设置中获取
     *
     * @return 字体缩放比例系数
     */
    @JvmStatic
    fun getRealTimeFontScaleSize(): Float {
        // Reads the font_scale system setting on every call. An IllegalArgumentException from the
        // read falls back to 1.0.
        return try {
            Settings.System.getFloat(
                BaseAppUtil.getContext().contentResolver,
                "font_scale", DEFAULT_FONT_SCALE_SIZE
            )
        } catch (e: IllegalArgumentException) {
            LogUtil.error(TAG, "getColumnFromDevice error")
            DEFAULT_FONT_SCALE_SIZE
        }
    }

    /**
     * 获取屏幕中点
     *
     * @param context 上下文
     * @return 屏幕中点
     */
    @JvmStatic
    fun getScreenCenter(context: Context?): Point {
        if (sScreenCenter == null) {
            updateScreenCenter(context)
        }
        return sScreenCenter ?: Point()
    }

    /**
     * 更新屏幕中点
     *
     * @param context 上下文
     */
    @JvmStatic
    fun updateScreenCenter(context: Context?) {
        val screenWidthPixels = getRealScreenWidthPixels(context)
        val screenHeightPixels = getRealScreenHeightPixels(context)
        // Uses integer division: a 1080x2340 screen gives (540, 1170), and odd sizes round down.
        sScreenCenter = Point(screenWidthPixels / DOUBLE_ADJUST, screenHeightPixels / DOUBLE_ADJUST)
    }

    /**
     * 获取侧边区域宽度
     *
     * @param windowInsets 侧边区域值集合
     * @return 侧边区域实体值
     */
    @JvmStatic
    fun getSideWidth(windowInsets: WindowInsets?): SideWidth? {
        var sideWidth: SideWidth? = null
        // Returns null when the insets yield no side region. Otherwise the left and right widths
        // are copied into a new SideWidth, and the object's own sideWidthLeft and sideWidthRight
        // fields are left untouched.
        val displaySideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets)
        if (displaySideRegion != null) {
            sideWidth = SideWidth()
            // 获取左右侧边值
            sideWidth.sideWidthLeft = displaySideRegion.getSideWidth(0)
            sideWidth.sideWidthRight = displaySideRegion.getSideWidth(2)
            LogUtil.info(
                TAG, "left/right: ${sideWidth.sideWidthLeft}" +
                    "/${sideWidth.sideWidthRight}"
            )
        }
        return sideWidth
    }

    @JvmStatic
    fun getColumnSum(context: Context?): Int {
        if (context == null) {
            LogUtil.error(TAG, "getColumnSum: failed")
            return 0
        }
        // No column type is set, so the count comes from the HwColumnSystem's initial type and the
        // context's configuration.
        val hwColumnSystem = HwColumnSystem(context)
        return hwColumnSystem.totalColumnCount
    }

    @JvmStatic
    fun getDefaultSingleColumnWidth(columnType: Int, context: Context?): Float {
        if (context == null) {
            LogUtil.error(TAG, "getColumnWidth: failed")
            return 0F
        }
        // Each column getter builds a new HwColumnSystem, sets the type and reconfigures it from
        // the context, so results follow the configuration at call time. A null context returns 0
        // before any of this runs.
        val hwColumnSystem: HwColumnSystem = getHwColumnSystemPara(columnType, context)
        return hwColumnSystem.singleColumnWidth
    }

    @JvmStatic
    fun getMarginWidth(columnType: Int, context: Context?): Int {
        if (context == null) {
            LogUtil.error(TAG, "getColumnWidth: failed")
            return 0
        }
        // Repeats the setup of getHwColumnSystemPara inline.
        val hwColumnSystem = HwColumnSystem(context)
        hwColumnSystem.setColumnType(columnType)
        hwColumnSystem.updateConfigation(context)
        return hwColumnSystem.margin
    }

    @JvmStatic
    fun getGutterWidth(columnType: Int, context: Context?): Int {
        if (context == null) {
            LogUtil.error(TAG, "getColumnWidth: failed")
            return 0
        }
        val hwColumnSystem: HwColumnSystem = getHwColumnSystemPara(columnType, context)
        return hwColumnSystem.gutter
    }

    @JvmStatic
    fun getColumnWidth(columnType: Int, context: Context?): Int {
        if (context == null) {
            LogUtil.error(TAG, "getColumnWidth: failed")
            return 0
        }
        val hwColumnSystem: HwColumnSystem = getHwColumnSystemPara(columnType, context)
        return hwColumnSystem.suggestWidth
    }

    @JvmStatic
    fun getColumnWidth(columnType: Int, context: Context?, columnNumber: Int): Float {
        if (context == null) {
            LogUtil.error(TAG, "getColumnWidth: failed")
            return 0F
        }
        val hwColumnSystem = HwColumnSystem(context)
        hwColumnSystem.setColumnType(columnType)
        hwColumnSystem.updateConfigation(context)
        // Asks the configured grid for the width spanning columnNumber columns and widens the Int
        // result to Float.
        return hwColumnSystem.getColumnWidth(columnNumber).toFloat()
    }

    /**
     * Sets the type before the configuration update, the same order every grid builder in this
     * object uses.
     */
    private fun getHwColumnSystemPara(columnType: Int, context: Context): HwColumnSystem {
        val hwColumnSystem = HwColumnSystem(context)
        hwColumnSystem.setColumnType(columnType)
        hwColumnSystem.updateConfigation(context)
        return hwColumnSystem
    }

    @JvmStatic
    fun standardRasterize(
        layoutParams: ViewGroup.LayoutParams,
        columnType: Int,
        context: Context?
    ): ViewGroup.LayoutParams {
        // Mutates and returns the same LayoutParams object. The caller still has to assign it to a
        // view to trigger a relayout.
        layoutParams.width = getSuggestColumnWidth(columnType, context)
        return layoutParams
    }

    private fun getSuggestColumnWidth(columnType: Int, context: Context?): Int {
        if (context == null) {
            LogUtil.info(TAG, "context is null")
            // This -1 reaches standardRasterize as the width, which is the MATCH_PARENT value.
            return INVALID_SIZE
        }
        val columnWidth = getColumnWidth(columnType, context)
        LogUtil.info(TAG, "getSuggestColumnWidth: $columnWidth")
        return columnWidth
    }

    /**
     * 展示图像栅格化用。
     */
    @JvmStatic
    fun getRasterizeWidth(context: Context, insertLength: Int): Int {
        // In landscape, the grid for column type 3 is built from the real screen size and display
        // density rather than from the context's configuration; portrait uses the configuration
        // path. Both return the suggested width plus two gutters minus twice insertLength, for
        // example 600 + 2*24 - 2*16 = 616. rasterizeDrawerFooter uses the same formula, so the two
        // must be changed together.
        return if (isLandscape()) {
            val columnWidth = HwColumnSystem(context)
            columnWidth.setColumnType(3)
            columnWidth.updateConfigation(context, getRealScreenWidthPixels(context),
                getRealScreenHeightPixels(context), getDensity(context))
            columnWidth.suggestWidth + DOUBLE_ADJUST * columnWidth.gutter - DOUBLE_ADJUST * insertLength
        } else {
            getSuggestColumnWidth(3, context) +
                    DOUBLE_ADJUST * getGutterWidth(3, context) -
                    DOUBLE_ADJUST * insertLength
        }
    }

    @JvmStatic
    fun getHiVisionColumnWidth(columnType: Int, context: Context?): Int {
        val columnWidth = getColumnWidth(columnType, context)
        // Type 3 widths get an extra 8dp, converted with the application context. With a null
        // context, getColumnWidth gives 0, so type 3 returns just the 8dp in pixels.
        return if (columnType == 3) {
            columnWidth + dp2Px(8.0f)
        } else {
            columnWidth
        }
    }

    @JvmStatic
    fun setTextViewSize(textView: HwTextView?, smallTextSize: Float, bigTextSize: Float) {
        if (textView != null) {
            // Sizes in dip do not apply the font scale themselves, so the scale is applied here
            // and capped at bigTextSize. With smallTextSize 12 and a cap of 1.45, a scale of 2.0
            // gives 17.4dp and a scale of 1.2 gives 14.4dp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                smallTextSize * if (getRealTimeFontScaleSize() > bigTextSize) {
                    bigTextSize
                } else {
                    getRealTimeFontScaleSize()
                })
        }
    }

    /**
     * 获取ActionBar的高度
     */
    @JvmStatic
    fun getActionBarHeight(context: Context?): Int {
        var actionBarHeight = 0
        if (context == null) {
            return actionBarHeight
        }
        val tv = TypedValue()
        // resolveAttribute returns false when the theme lacks actionBarSize, which leaves the
        // height at 0. Otherwise the complex dimension is converted with the context's display
        // metrics.
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                context.resources.displayMetrics
            )
        }
        return actionBarHeight
    }

    @JvmStatic
    fun getCameraPreviewRect(activity: Activity?): Rect {
        return MainPageItemPositionCalculator().getCameraPreviewRect(activity)
    }

    @JvmStatic
    fun hideNavigationBar(view: View?) {
        LogUtil.info(TAG, "hideNavigationBar")
        if (view == null) {
            LogUtil.error(TAG, "view is null!")
        } else {
            // Assigns rather than ORs, which clears any other visibility bits, such as those set
            // by setScreenMode.
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    fun setHiddenNavigationBar(view: View?) {
        if (view == null) {
            LogUtil.info(TAG, "setHiddenNavigationBar view is null")
            return
        }
        // Applies the same flags as hideNavigationBar; the two differ only in what they log.
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
    }

    @JvmStatic
    fun initActivityOrientation(activity: Activity?) {
        if (activity == null) {
            LogUtil.error(TAG, "activity is null")
            return
        }
        // Pads take the orientation chosen by OrientationController; every other device is locked
        // to portrait.
        if (isPad()) {
            activity.requestedOrientation = OrientationController.getOrientation()
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic
    fun updateStatusBarHeightWithNotchSwitch(context: Context) {
        val resolver = context.contentResolver
        var statusBarHeight = 0
        // A missing setting reads as 0, which leaves the stored height at 0.
        val value = Settings.Secure.getInt(resolver, "display_notch_status", 0)
        // 非0时取刘海高度
        if (value != 0) {
            statusBarHeight = HwNotchSupportUtil.getNotchHeight()
        }
        LogUtil.info(TAG, "isNotchSwitchOpen:$value ,barheight:$statusBarHeight")
        statusBarHeightWithNotchSwitch = statusBarHeight
    }

    @JvmStatic
    fun dp2Px(dpValue: Float): Int {
        // Converts with the application context's density.
        return dp2Px(BaseAppUtil.getContext(), dpValue)
    }

    /**
     * 使用缓存的默认density进行换算
     */
    @JvmStatic
    fun dp2PxByLazy(dpValue: Float): Int {
        // Depends on updateDefaultDensity having run. Before that the density is 0, and every
        // value converts to 0.
        return (dpValue * getDefaultDensityByLazy() + HALF_ADJUST).toInt()
    }

    /**
     * Dp到Px的转换
     *
     * @param context Context
     * @param dpValue Dp值
     * @return 像素值
     */
    @JvmStatic
    fun dp2Px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // For example, 10dp at density 2.75 is 27.5, and adding 0.5 then truncating gives 28.
        return (dpValue * scale + HALF_ADJUST).toInt()
    }

    @JvmStatic
    fun px2dp(pxValue: Float): Int {
        val scale = BaseAppUtil.getContext().resources.displayMetrics.density
        // The inverse of dp2Px with the same rounding: 28px at density 2.75 is about 10.18, which
        // gives 10.
        return (pxValue / scale + HALF_ADJUST).toInt()
    }

    /**
     * Tells whether system default is rtl.
     */
    @JvmStatic
    fun isRtl(): Boolean {
        // Derived from the default locale, not from any view's resolved layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    @JvmStatic
    fun setStatusBarShowMode(context: Context?, window: Window?) {
        if (window == null || context == null) {
            return
        }
        // Fullscreen is added only for a landscape non-pad device that is not the DXD main screen,
        // the same case isNeedLandLayout accepts. Every other case clears the flag.
        if (isPad() || !isLandscape() || BaseAppUtil.isDxdPhoneMainScreen(context)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * 根据系统显示模式设置手机全屏
     *
     * @param activity activity
     * @param view rootView
     */
    @JvmStatic
    fun setupLandPageFullScreen(activity: Activity?, view: View?) {
        if (activity == null || view == null) {
            return
        }
        // Only the landscape-layout case goes fullscreen; in other cases the window is left as it
        // is.
        if (isNeedLandLayout(activity)) {
            BaseAppUtil.setFullScreen(activity.window, view)
        }
    }

    /**
     * 状态栏是否处于显示状态
     *
     * @return true 正在显示 false 未显示
     */
    @JvmStatic
    fun isStatusBarShown(activity: Activity?): Boolean {
        if (activity == null) {
            LogUtil.error(TAG, "isStatusBarShown: activity is null")
            return false
        }
        val flags = activity.window.attributes.flags
        // Masks off the fullscreen bit and compares the result with the original flags. They are
        // equal only when the bit was not set, which counts as the bar being shown. Flags of
        // 0x400, the fullscreen bit, give 0, which differs from 0x400, so the result is false.
        return flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() == flags
    }

    /**
     * 获取当前窗口的高度
     *
     * @return 窗口高度
     */
    @JvmStatic
    fun getWindowHeight(activity: Activity?): Int {
        if (activity == null) {
            LogUtil.warn(TAG, "getWindowWidth, activity can not be null!")
            return INVALID_SIZE
        }
        var windowHeight = activity.window.attributes.height
        // Non-positive heights include the MATCH_PARENT and WRAP_CONTENT markers, and these are
        // replaced by the display metrics height.
        if (windowHeight <= 0) {
            val displayMetrics = activity.resources.displayMetrics
            if (displayMetrics == null) {
                LogUtil.warn(TAG, "getDisplayMetrics failed!")
                return INVALID_SIZE
            } else {
                windowHeight = displayMetrics.heightPixels
            }
        }
        LogUtil.debug(TAG, "windowHeight : $windowHeight")
        return windowHeight
    }

    /**
     * 获取当前窗口的宽度
     *
     * @return 窗口宽度
     */
    @JvmStatic
    fun getWindowWidth(activity: Activity?): Int {
        if (activity == null) {
            LogUtil.warn(TAG, "getWindowWidth, activity can not be null!")
            return INVALID_SIZE
        }
        var windowWidth = activity.window.attributes.width
        // Negative size markers are replaced by the display metrics width, as in getWindowHeight.
        if (windowWidth <= 0) {
            val displayMetrics = activity.resources.displayMetrics
            if (displayMetrics == null) {
                LogUtil.warn(TAG, "getDisplayMetrics failed!")
                return INVALID_SIZE
            } else {
                windowWidth = displayMetrics.widthPixels
            }
        }
        LogUtil.debug(TAG, "windowWidth : $windowWidth")
        return windowWidth
    }

    /**
     * 获取虚拟键高度
     */
    @JvmStatic
    fun getVirtualBarHeight(context: Context): Int {
        var temp = 0
        try {
            // Reads the navigation_bar_height field of the internal R.dimen class by reflection.
            // The field holds a resource ID, which is parsed from its string form and later
            // resolved to pixels.
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimenInstance = dimenClass.newInstance()
            val field = dimenClass.getField("navigation_bar_height")
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            temp = Integer.parseInt(field[dimenInstance].toString())
        } catch (e: InstantiationException) {
            LogUtil.error(TAG, e.message)
        } catch (e: ClassNotFoundException) {
            LogUtil.error(TAG, e.message)
        } catch (e: IllegalAccessException) {
            LogUtil.error(TAG, e.message)
        } catch (e: NoSuchFieldException) {
            LogUtil.error(TAG, e.message)
        } catch (e: NumberFormatException) {
            LogUtil.error(TAG, "NumberFormatException: ${e.message}")
        }
        // 未取到资源ID时没有可查询的尺寸
        if (temp == 0) {
            return 0
        }
        // A non-zero ID is resolved in the given context's resources, so that context's
        // configuration decides the returned size.
        return context.resources.getDimensionPixelSize(temp)
    }

    /**
     * 虚拟键是否显示  0显示
     */
    @JvmStatic
    fun isNavigationBarShow(): Boolean {
        if (BaseAppUtil.getContext() != null) {
            // A missing setting reads as 0 and counts as shown.
            return Settings.Global.getInt(BaseAppUtil.getContext().contentResolver, "navigationbar_is_min", 0) == 0
        }
        return false
    }

    /**
     * 获取不带虚拟键的屏幕高度
     */
    @JvmStatic
    fun getScreenHeightWithoutNavigationBar(): Int {
        return if (isNavigationBarShow()) {
            // For example, a real height of 2340 with a bar of 126 gives 2214. When the bar is
            // minimised, the full real height is returned.
            getRealScreenHeightPixels(BaseAppUtil.getContext()) - getVirtualBarHeight(BaseAppUtil.getContext())
        } else {
            getRealScreenHeightPixels(BaseAppUtil.getContext())
        }
    }

    @JvmStatic
    fun isSingleHandMode(context: Context?): Boolean {
        if (context == null) {
            LogUtil.error(TAG, "context is null")
            return false
        }
        val result = Settings.Global.getString(
            context.contentResolver,
            "single_hand_mode"
        )
        // Only the exact strings left and right count. A missing setting gives null, so the method
        // returns false.
        val isSingleHandModeBoolean = TextUtils.equals(result, RIGHT_SINGLE_HAND) ||
                TextUtils.equals(result, LEFT_SINGLE_HAND)
        if (isSingleHandModeBoolean) {
            LogUtil.info(TAG, "isSingleHandMode: $isSingleHandModeBoolean")
        }
        return isSingleHandModeBoolean
    }

    @JvmStatic
    fun isLandscapeMode(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        if (isPad()) {
            return false
        }
        // Unlike isNeedLandLayout, the orientation is read from the activity's own configuration.
        return if (BaseAppUtil.isDxdPhoneMainScreen(activity)) {
            false
        } else activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 通过反射获取默认显示屏的初始density
     */
    @JvmStatic
    val defaultDisplayDensity: Int
        get() {
            var density = DEFAULT_DENSITY_VALUE
            try {
                val cls = Class.forName("android.view.WindowManagerGlobal")
                val method = cls.getMethod("getWindowManagerService")
                method.isAccessible = true
                // getWindowManagerService is static, so the class passed as the receiver is
                // ignored; the service's getInitialDisplayDensity is then called for the default
                // display. Any of the caught failures keeps the 360 fallback. Nothing is cached,
                // so every read repeats the reflection.
                val windowManagerService = method.invoke(cls)
                val getInitialDisplayDensity = windowManagerService.javaClass.getMethod(
                    "getInitialDisplayDensity",
                    Int::class.javaPrimitiveType
                )
                getInitialDisplayDensity.isAccessible = true
                density = getInitialDisplayDensity.invoke(windowManagerService, Display.DEFAULT_DISPLAY)
                    as Int
            } catch (e: IllegalAccessException) {
                LogUtil.error(TAG, e.message)
            } catch (e: InvocationTargetException) {
                LogUtil.error(TAG, e.message)
            } catch (e: NoSuchMethodException) {
                LogUtil.error(TAG, e.message)
            } catch (e: ClassNotFoundException) {
                LogUtil.error(TAG, e.message)
            }
            return density
        }

    /**
     * 更新默认density值
     */
    @JvmStatic
    fun updateDefaultDensity(activity: Activity) {
        val metrics = activity.resources.displayMetrics
        LogUtil.debug(TAG, "updateDefaultDensity: $metrics")
        // Taken from the activity's resources, so it follows the density those resources are
        // configured with.
        sDefaultDensity = metrics.density
    }

    /**
     * 更新当前density值
     */
    @JvmStatic
    fun updateCurrentDensity(activity: Activity) {
        val metrics = DisplayMetrics()
        val windowsManager = activity.windowManager
        val display = windowsManager.defaultDisplay
        // Taken from the default display's metrics through the activity's window manager, so it
        // can differ from the value stored by updateDefaultDensity.
        display.getMetrics(metrics)
        LogUtil.debug(TAG, "updateCurrentDensity: $metrics")
        sCurrentDensity = metrics.density
    }

    /**
     * 当前activity对应的显示density
     */
    @JvmStatic
    fun getCurrentDensityByLazy(): Float {
        LogUtil.debug(TAG, "getCurrentDensityByLazy: $sCurrentDensity")
        return sCurrentDensity
    }

    /**
     * 默认density值
     */
    @JvmStatic
    fun getDefaultDensityByLazy(): Float {
        LogUtil.debug(TAG, "getDefaultDensityByLazy: $sDefaultDensity")
        return sDefaultDensity
    }

    /**
     * 按栅格设置抽屉底部视图的宽度
     */
    @JvmStatic
    fun rasterizeDrawerFooter(view: View?, context: Context?, insertSize: Int) {
        if (view == null || context == null) {
            return
        }
        // In portrait, standardRasterize first sets the suggested column width on this same
        // object, and the gutters and inset are applied afterwards. The final assignment back to
        // the view is what requests the relayout.
        var layoutParams = view.layoutParams
        if (isLandscape()) {
            val columnWidth = HwColumnSystem(context)
            columnWidth.setColumnType(3)
            columnWidth.updateConfigation(context, getRealScreenWidthPixels(context),
                getRealScreenHeightPixels(context), getDensity(context))
            // Uses the same landscape formula as getRasterizeWidth: the suggested width plus two
            // gutters minus twice insertSize.
            layoutParams.width = columnWidth.suggestWidth + DOUBLE_ADJUST * columnWidth.gutter - DOUBLE_ADJUST * insertSize
        } else {
            layoutParams = standardRasterize(layoutParams, 3, context)
            layoutParams.width = layoutParams.width + getGutterWidth(3, context) *
                DOUBLE_ADJUST - DOUBLE_ADJUST * insertSize
        }
        view.layoutParams = layoutParams
    }

    @JvmStatic
    fun isWaterfallScreen(): Boolean {
        val info = Build.DISPLAY
        if (info == null) {
            return false
        }
        // Returns true if the build display string contains any of the three codes.
        return info.contains("LIO") || info.contains("KUL") || info.contains("NOH")
    }

    @JvmStatic
    fun isMrxPad(): Boolean {
        // An absent property reads as empty and matches none of the three names, so the result is
        // false.
        val currentPad = SdkPropertyAdapter.getPropertyOrDefault("ro.build.product", "")
        val result = "MRX" == currentPad ||
            "MXY" == currentPad ||
            "MRR" == currentPad
        return result
    }
}
