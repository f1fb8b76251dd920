/*
 * Reads device system properties through Lazy holders and turns them into brand, region,
 * chip-platform, screen-type and OS-level checks. Several checks build on each other:
 * isNewHonorSProduct combines the brand and manufacturer test with the SDK-level test, and the two
 * theme properties choose their property key from that result. isFusionAssistantVersionAndEnabled
 * joins these checks with a secure setting, package queries and stored preferences. It records the
 * outcome under a per-package preference key, and it clears the app's own agreement state when an
 * assistant that was available before is now unavailable. The e-ink helpers act only when the
 * e-ink property is above zero.
 */
package com.huawei.scanner.basicmodule.util.business

import android.provider.Settings
import android.telephony.HwTelephonyManager
import android.text.TextUtils
import android.view.Window
import app.log.Logger
import app.util.SdkPropertyAdapter
import com.huawei.android.view.HwInkScreenEx
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.Lazy
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlin.jvm.JvmStatic

/**
 * 产品型号类
 *
 */
object ProductUtils {
    /**
     * Compared with COUNTRY_RUSSIA by isRussiaRegion. This is a different property from
     * COUNTRY_KEY, which isTaiwanRegion reads.
     */
    private const val PROP_CUST_COUNTRY = "ro.hw.country"
    const val CHIP_PLATFORM_NAME_MT6765 = "mt6765"

    private const val HONOR_TAG = "honor"

    private const val PRODUCT_NOVA = "nova"

    private const val PRODUCT_DEFAULT = "default"

    private const val QUALCOMM_PLATFORM_662 = "Qualcomm Snapdragon 662"
    private const val QUALCOMM_PLATFORM_460 = "Qualcomm Snapdragon 460"

    private const val KIRIN_PLATFORM_KEY = "kirin"

    /**
     * Matched as a substring of the board platform. Any platform containing "mt", such as
     * CHIP_PLATFORM_NAME_MT6765, makes isMtkPlatform true.
     */
    private const val MTK_PLATFORM_KEY = "mt"

    private const val PRODUCT_HONOR = "honor"

    private const val COUNTRY_KEY = "hbc.country"

    /** 俄罗斯版本 */
    private const val COUNTRY_RUSSIA = "ru"

    /** Android Q */
    const val API_LEVEL_ANDROID_Q = 0x1D

    /** Android S */
    private const val API_LEVEL_ANDROID_S = 0x1F

    /**
     * 系统SDK版本
     */
    const val PROP_BUILD_VERSION_SDK = "ro.build.version.sdk"

    private const val PACKAGE_NAME_HIVOICE = "com.huawei.vassistant"

    /**
     * Activity action looked up by isFusionUnavailable. If the assistant package is enabled but
     * this page does not exist, fusion counts as unavailable.
     */
    private const val VASSISTANT_WELCOME_PAGE_ACTIVITY =
        "com.huawei.vassistant.LAUNCHER_PERMISSION_OUTSIDE"

    /**
     * 支持融合助手的EMUI版本
     */
    private const val EMUI_AQ_VERSION = "13.0.0"

    private const val REGION_TAIWAN = "tw"

    /** 中文Medium体的名字 */
    private const val HUAWEI_CHINESE_MEDIUM_TTF_NAME = "HwChinese-Medium"

    /** 中文Medium体的名字 */
    private const val HONOR_CHINESE_MEDIUM_TTF_NAME = "HnChinese-Medium"

    private const val TAG = "ProductUtils"

    /**
     * 产品品牌字符串
     */
    private val PRODUCT_BRAND = Lazy.create {
        SdkPropertyAdapter.getProperty("ro.product.brand")
    }

    private val PRODUCT_MANUFACTURER = Lazy.create {
        SdkPropertyAdapter.getProperty("ro.product.manufacturer")
    }

    private val PRODUCT_COUNTRY = Lazy.create {
        SdkPropertyAdapter.getProperty(PROP_CUST_COUNTRY)
    }

    private val COUNTRY_INFO = Lazy.create {
        SdkPropertyAdapter.getPropertyOrDefault(COUNTRY_KEY, "")
    }

    /**
     * 主板芯片
     */
    private val CPU_PLATFORM_INFO = Lazy.create {
        SdkPropertyAdapter.getPropertyOrDefault("ro.board.platform", "")
    }

    private val CPU_INFO_DISPLAY = Lazy.create {
        SdkPropertyAdapter.getPropertyOrDefault("ro.config.cpu_info_display", "")
    }

    /**
     * 是否支持主题隔离
     */
    private val IS_THEME_INSULATE = Lazy.create {
        // Products that pass isNewHonorSProduct read the msc.config key and all others read the
        // ro.config key. Both reads default to false.
        SdkPropertyAdapter.getPropertyBoolean(
            if (isNewHonorSProduct()) "msc.config.themeInsulate" else "ro.config.hw_themeInsulate", false
        )
    }

    /**
     * 是否支持nova主题
     */
    private val IS_NOVA_THEME_SUPPORT = Lazy.create {
        SdkPropertyAdapter.getPropertyBoolean(
            if (isNewHonorSProduct()) "msc.config.novaThemeSupport" else "ro.config.hw_novaThemeSupport", false
        )
    }

    /**
     * 是否是墨水屏产品
     */
    private val IS_EINK_SCREEN = Lazy.create {
        // Read as an int. isEinkProduct treats any value above zero as e-ink, and the default 0 as
        // not e-ink.
        SdkPropertyAdapter.getPropertyInt("hw_sc.eink.support.mode", 0)
    }

    /**
     * 上次保存的隐私状态是否为融合助手可用
     */
    private fun checkIfLastPrivacyIsFusion(ownPrivacyKey: String) =
        if (ownPrivacyKey.isEmpty()) false else
            PreferenceUtil.readString(ownPrivacyKey, "") == "available"

    @JvmStatic
    private fun isKirinPlatform(): Boolean {
        // Used only as the fallback when the telephony query in isHisiPlatform throws.
        return CPU_PLATFORM_INFO.value.contains(KIRIN_PLATFORM_KEY)
    }

    @JvmStatic
    fun getProduct(): String {
        // The order matters. A device with nova theme support returns PRODUCT_NOVA even when
        // isHonorProduct would also be true.
        return when {
            isNovaProduct() -> PRODUCT_NOVA
            isHonorProduct() -> PRODUCT_HONOR
            else -> PRODUCT_DEFAULT
        }
    }

    @JvmStatic
    fun isRussiaRegion() = COUNTRY_RUSSIA == PRODUCT_COUNTRY.value

    @JvmStatic
    fun isEinkProduct() = IS_EINK_SCREEN.value > 0

    @JvmStatic
    fun isFusionAssistantVersionAndEnabled(): Boolean {
        val packageName = BaseAppUtil.getContext().packageName
        // Only the two listed packages get a preference key. For any other package the key is
        // empty, so nothing is stored and checkIfLastPrivacyIsFusion returns false.
        val ownPrivacyKey = when (packageName) {
            "com.huawei.ixbeto" ->
                "ixbeto_recent_use_if_vassistant_is_available"
            "com.huawei.scanner" ->
                "hivision_recent_use_if_vassistant_is_available"
            else -> ""
        }
        Logger.logInfo(TAG, "packageName is $packageName")
        if (isFusionUnavailable()) {
            // Fusion was recorded as available last time but is unavailable now, so the app's own
            // agreement state is cleared through refreshOwnPrivacy.
            if (checkIfLastPrivacyIsFusion(ownPrivacyKey)) {
                Logger.logInfo(TAG, "refresh 2.0 privacy setting")
                refreshOwnPrivacy(packageName)
            }
            if (ownPrivacyKey.isNotEmpty()) {
                // Writing not_available makes checkIfLastPrivacyIsFusion false on the next call.
                // The clearing therefore runs once per available-to-unavailable change, not on
                // every call.
                PreferenceUtil.writeString(ownPrivacyKey, "not_available")
            }
            return false
        }
        if (ownPrivacyKey.isNotEmpty()) {
            // Recording available arms the clearing step for the next call that finds fusion
            // unavailable.
            PreferenceUtil.writeString(ownPrivacyKey, "available")
        }
        return true
    }

    private fun isFusionUnavailable(): Boolean {
        val isSupportFusion = isSupportFusion()
        // toBoolean gives false for a null or non-"true" setting. The privacy check then counts as
        // disabled only when the assistant package is also not enabled.
        val disabledPrivacy = !Settings.Secure.getString(BaseAppUtil.getContext().contentResolver,
            "fusion_assistant_privacy_on").toBoolean()
                && !PackageManagerUtil.isAppEnable(BaseAppUtil.getContext(), PACKAGE_NAME_HIVOICE)
        val depreciatedPrivacy = !PackageManagerUtil.isActivityPageExist(BaseAppUtil.getContext(),
            PACKAGE_NAME_HIVOICE, VASSISTANT_WELCOME_PAGE_ACTIVITY)
                && PackageManagerUtil.isAppEnable(BaseAppUtil.getContext(), PACKAGE_NAME_HIVOICE)

        // Any one condition is enough: fusion unsupported, assistant not installed, privacy
        // disabled, or the welcome page missing from an enabled assistant.
        return !isSupportFusion
            || !PackageManagerUtil.isAppInstalled(BaseAppUtil.getContext(), PACKAGE_NAME_HIVOICE)
            || disabledPrivacy || depreciatedPrivacy
    }

    private fun isSupportFusion(): Boolean {
        // Supported when the OS version is above EMUI_AQ_VERSION or the SDK is at least Android S.
        // It is never supported on e-ink products or on products passing isNewHonorProduct.
        return (OsInfoUtil.isCurrentEmuiVersionHigerThanTargetVersion(EMUI_AQ_VERSION)
            || isSProduct()) && !ProductUtils.isEinkProduct() && !ProductUtils.isNewHonorProduct()
    }

    private fun refreshOwnPrivacy(packageName: String) {
        // Any other package name clears nothing.
        when (packageName) {
            "com.huawei.ixbeto" -> {
                Settings.Global.putString(
                    BaseAppUtil.getContext().contentResolver,
                    "ixbeto_user_agreement",
                    ""
                )
            }
            "com.huawei.scanner" -> {
                PreferenceUtil.writeString("disclaimer_confirmed_new", "")
            }
        }
    }

    @JvmStatic
    fun getFontTtf() =
        if (isNewHonorProduct()) HONOR_CHINESE_MEDIUM_TTF_NAME else HUAWEI_CHINESE_MEDIUM_TTF_NAME

    @JvmStatic
    fun isMtkPlatform() = CPU_PLATFORM_INFO.value.contains(MTK_PLATFORM_KEY)

    @JvmStatic
    fun isQualcommInferiorPlatform(): Boolean {
        // Uses exact equality against the cpu_info_display value, so any other text, including the
        // empty default, gives false.
        val flag = TextUtils.equals(QUALCOMM_PLATFORM_662, CPU_INFO_DISPLAY.value) ||
                TextUtils.equals(QUALCOMM_PLATFORM_460, CPU_INFO_DISPLAY.value)
        Logger.logInfo(TAG, "isQualcomm: $flag")
        return flag
    }

    @JvmStatic
    fun isSProduct(): Boolean {
        // If the property is missing, the default of 0 makes this false.
        return SdkPropertyAdapter.getPropertyInt(PROP_BUILD_VERSION_SDK, 0) >= API_LEVEL_ANDROID_S
    }

    @JvmStatic
    fun isHisiPlatform() = try {
        // Any Throwable from this call falls back to the kirin substring test on the board
        // platform.
        HwTelephonyManager.getDefault().isHisiPlatform
    } catch (throwable: Throwable) {
        isKirinPlatform()
    }

    @JvmStatic
    fun isQualcommPlatform() = !isHisiPlatform() && !isMtkPlatform()

    @JvmStatic
    fun isHonorProduct() = PRODUCT_BRAND.value.equals(PRODUCT_HONOR, true) && !IS_THEME_INSULATE.value

    @JvmStatic
    fun isNewHonorProduct() = PRODUCT_BRAND.value.equals(PRODUCT_HONOR, true) &&
        PRODUCT_MANUFACTURER.value.equals(PRODUCT_HONOR, true)

    @JvmStatic
    fun isTaiwanRegion(): Boolean {
        return REGION_TAIWAN == COUNTRY_INFO.value
    }

    @JvmStatic
    fun isNovaProduct() = IS_NOVA_THEME_SUPPORT.value

    @JvmStatic
    fun isNewHonorSProduct() = isNewHonorProduct() && isSProduct()

    fun isWatchProduct() = false

    /**
     * 墨水屏产品在布局变化时将窗口刷新模式切换为浏览器模式
     *
     */
    @JvmStatic
    fun setRefreshModeToBrowserModeForEink(window: Window) {
        if (!isEinkProduct()) {
            return
        }

        val viewTree = window.decorView.viewTreeObserver
        // A new listener is added on each call and fires on every global layout pass, so browser
        // mode is reapplied after each layout change.
        viewTree.addOnGlobalLayoutListener {
            try {
                Logger.logInfo(TAG, "refresh mode change to BROWSER for e-ink screen")
                // 1 为浏览器刷新模式
                HwInkScreenEx.setWindowRefreshMode(
                    window.decorView,
                    1
                )
            } catch (e: UnsupportedOperationException) {
                Logger.error(TAG, "setRefreshModeToBrowserModeForEink failed for unsupported operation!")
            }
        }
    }

    @JvmStatic
    fun clearEinkScreen() {
        if (!isEinkProduct()) {
            return
        }
        try {
            HwInkScreenEx.clearResidualShadows()
        } catch (e: UnsupportedOperationException) {
            Logger.error(TAG, "clearEinkScreen failed for unsupported operation!")
        }
    }

    @JvmStatic
    fun getChipPlatformName(): String {
        return CPU_PLATFORM_INFO.value
    }

    @JvmStatic
    fun getProductBrand(): String {
        // Keeps the first non-empty brand in productBrand. An empty result is read again from
        // PRODUCT_BRAND on the next call.
        productBrand = if (TextUtils.isEmpty(productBrand)) PRODUCT_BRAND.value else productBrand
        return productBrand.toString()
    }

    @JvmStatic
    fun getProductManufacturer(): String {
        // Same caching as getProductBrand, using sProductManufacturer.
        sProductManufacturer = if (TextUtils.isEmpty(sProductManufacturer)) {
            PRODUCT_MANUFACTURER.value
        } else {
            sProductManufacturer
        }
        return sProductManufacturer.toString()
    }

    private var productBrand: String? = null
    private var sProductManufacturer: String? = null
}
