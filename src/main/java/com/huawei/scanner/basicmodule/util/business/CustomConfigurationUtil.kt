/*
 * Answers device feature and display questions by reading system properties through
 * SdkPropertyAdapter, and hands out privacy links through HwPrivacyStringUtil. Many checks choose
 * between an "msc." and an "ro." property key depending on ProductUtils.isNewHonorSProduct(). The
 * *_MARKER_FOR_PROP constants are single bits of a cut mask kept in the shared `prop` field.
 * initCutProp must run first to load that mask; isCut and hasAllIllustrationTabCut then test bits
 * against it. The other checks read their property again on every call instead of caching it.
 */
package com.huawei.scanner.basicmodule.util.business

import android.text.TextUtils
import app.util.FlagUtils
import app.util.SdkPropertyAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import java.util.HashMap
import java.util.Locale

/**
 * 华为客制化配置工具类
 *
 */
object CustomConfigurationUtil {
    /**
     * Property that holds the cut bitmask; initCutProp loads it into `prop`, and the
     * *_MARKER_FOR_PROP constants name its bits.
     */
    private const val HIVISION_FUNC_CUT_PROP = "ro.config.hivision_func_cut"

    private const val HIAI_TRANSLATE_FUNC_CUT_PROP = "ro.config.hiai.translation_engine.full_feature"

    /**
     * isChineseZone matches the optb property against this value, and nothing else uses it.
     */
    private const val CHINESE_PROP_NUM = 156

    /**
     * Default mask when isHiaiTranslateAffect holds: 60 = 32 + 16 + 8 + 4 sets the CALORIE,
     * TRANSLATE, AR_TRANSLATE and NORMAL bits and leaves QR_CODE, SHOPPING and TEXT clear.
     */
    private const val TRANSLATE_CALORIE_NORMAL_CUT_VALUE = 60

    /**
     * If optb equals either of these values, isMuteSupported returns false whatever the muteable
     * property says.
     */
    private const val MUTE_UNSUPPORTED_NUM1 = 392

    private const val MUTE_UNSUPPORTED_NUM2 = 410

    /**
     * isHiaiTranslateAffect counts the engine as cut only when the property reads exactly this
     * value; a missing property reads as 1.
     */
    private const val HIAI_TRANSLATE_ENGINE_CUT = 0

    private const val HIAI_TRANSLATE_ENGINE_NOT_CUT = 1

    // AR翻译表格选择二维码
    const val QR_CODE_TABLE_CUT_MARKER_FOR_PROP = 1 shl 0

    // AR翻译表格选择购物
    const val SHOPPING_TABLE_CUT_MARKER_FOR_PROP = 1 shl 1

    // AR翻译表格选择常规
    const val NORMAL_TABLE_CUT_MARKER_FOR_PROP = 1 shl 2

    // AR翻译表格选择AR
    const val AR_TRANSLATE_TABLE_CUT_MARKER_FOR_PROP = 1 shl 3

    // AR翻译表格选择翻译
    const val TRANSLATE_TABLE_CUT_MARKER_FOR_PROP = 1 shl 4

    // AR翻译表格选择卡路里
    const val CALORIE_TABLE_CUT_MARKER_FOR_PROP = 1 shl 5

    // AR翻译表格选择文档扫描
    const val TEXT_TABLE_CUT_MARKER_FOR_PROP = 1 shl 6

    private const val TAG = "CustomConfigurationUtil"

    /**
     * Compile-time switch; while it is false, isChineseZone always goes on to read the optb
     * property.
     */
    private const val FORCE_OVERSEA_VERSION = false

    /**
     * Bitmask read by isCut. It stays 0 until initCutProp runs, so any earlier isCut call with a
     * nonzero flag returns false.
     */
    private var prop: Int = 0

    private var countryCodeMap: MutableMap<String, String>? = null

    /**
     * 获取手机对应的国家或地区码
     *
     * @return 国家或地区码
     */
    private val countryCode: String?
        get() {
            val language = Locale.getDefault().language
            val languageLowerCase = language.toLowerCase(Locale.ENGLISH)
            val codeMap = countryCodeMap
            if (codeMap != null) {
                if (codeMap.isEmpty()) {
                    initCountryCodeMap()
                }
                return if (!TextUtils.isEmpty(codeMap[languageLowerCase])) {
                    codeMap[languageLowerCase]
                } else {
                    "en"
                }
            }
            return null
        }

    /**
     * 是否华为国内offer
     *
     * @return 是否华为国内offer
     */
    @JvmStatic
    fun isChineseZone(): Boolean {
        if (FORCE_OVERSEA_VERSION) {
            return false
        }
        val optb =
            SdkPropertyAdapter.getPropertyInt(
                if (ProductUtils.isNewHonorSProduct()) {
                    "msc.config.optb"
                } else {
                    "ro.config.hw_optb"
                },
                0
            )
        // A missing property gives the default 0, which does not match, so the device counts as
        // outside the zone.
        return optb == CHINESE_PROP_NUM
    }

    /**
     * 是否静音模式，部分华为手机不具备，需要根据prop过滤
     *
     * @return 是否静音模式，部分华为手机不具备，需要根据prop过滤
     */
    @JvmStatic
    fun isMuteSupported(): Boolean {
        val optb =
            SdkPropertyAdapter.getPropertyInt(
                if (ProductUtils.isNewHonorSProduct()) {
                    "msc.config.optb"
                } else {
                    "ro.config.hw_optb"
                },
                0
            )
        val soundMuteable =
            SdkPropertyAdapter.getPropertyBoolean(
                if (ProductUtils.isNewHonorSProduct()) {
                    "msc.camera.sound.muteable"
                } else {
                    "ro.hwcamera.sound.muteable"
                },
                true
            )
        // Every condition must hold; the muteable property defaults to true, so on devices without
        // it only the optb exclusions decide.
        return optb != MUTE_UNSUPPORTED_NUM1 &&
                optb != MUTE_UNSUPPORTED_NUM2 &&
                soundMuteable
    }

    /**
     * 是否支持自动识别及展示
     *
     * @return 是否支持自动识别及展示
     */
    @JvmStatic
    fun isAutoDisplaySupported(): Boolean {
        return SdkPropertyAdapter.getPropertyBoolean("ro.config.auto_display_mode", false)
    }

    /**
     * 该prop是否被裁减
     *
     * @param propNum prop编码
     * @return 该prop是否被裁减
     */
    @JvmStatic
    fun isCut(propNum: Int): Boolean {
        // `and` binds tighter than `==`, so every bit of propNum must be set in prop. With prop =
        // 6, SHOPPING (2) gives 6 and 2 = 2, which is true; QR_CODE or SHOPPING (3) gives 6 and 3
        // = 2, which is not 3, so false. A propNum of 0 is always true.
        return prop and propNum == propNum
    }

    /**
     * 初始化prop为要裁减的值
     *
     */
    @JvmStatic
    fun initCutProp() {
        // A value present in the property wins in both branches; only the fallback differs, 60
        // (four tabs cut) versus 0 (nothing cut).
        if (isHiaiTranslateAffect()) {
            prop =
                SdkPropertyAdapter.getPropertyInt(
                    HIVISION_FUNC_CUT_PROP,
                    TRANSLATE_CALORIE_NORMAL_CUT_VALUE
                )
        } else {
            prop = SdkPropertyAdapter.getPropertyInt(HIVISION_FUNC_CUT_PROP, 0)
        }
    }

    /**
     * 是否缺口屏
     *
     * @return 是否缺口屏
     */
    @JvmStatic
    fun isNotchInScreen(): Boolean {
        // True when the notch-size property comes back non-empty, or when ScreenUtil.isMrxPad()
        // reports true even without that property.
        return "" != SdkPropertyAdapter.getProperty(
            if (ProductUtils.isNewHonorSProduct()) {
                "msc.config.notch_size"
            } else {
                "ro.config.hw_notch_size"
            }
        ) ||
            ScreenUtil.isMrxPad()
    }

    @JvmStatic
    val notchScreenProp: String?
        get() {
            return SdkPropertyAdapter.getProperty(
                if (ProductUtils.isNewHonorSProduct()) {
                    "msc.config.notch_size"
                } else {
                    "ro.config.hw_notch_size"
                }
            )
        }

    /**
     * 系统dpi
     *
     * @return 系统dpi
     */
    @JvmStatic
    fun getSystemDpi(): Int {
        // getLcdDpi() is evaluated before the call as its default argument, so a missing
        // persist.sys.dpi falls back to the LCD density, and then to 0.
        return SdkPropertyAdapter.getPropertyInt("persist.sys.dpi", getLcdDpi())
    }

    /**
     * 实际屏幕分辨率
     *
     * @return 实际屏幕分辨率
     */
    @JvmStatic
    fun getLcdDpi(): Int {
        return SdkPropertyAdapter.getPropertyInt("ro.sf.lcd_density", 0)
    }

    private fun isHiaiTranslateAffect(): Boolean {
        // All three must hold: outside the optb zone, translation engine property equal to 0, and
        // an OS version string exactly equal to one of the two listed.
        return !isChineseZone() &&
                SdkPropertyAdapter.getPropertyInt(HIAI_TRANSLATE_FUNC_CUT_PROP, 1) ==
                HIAI_TRANSLATE_ENGINE_CUT &&
                ("EmotionUI_10.0.0" == OsInfoUtil.getEmuiVersion() ||
                "EmotionUI_10.0.1" == OsInfoUtil.getEmuiVersion())
    }

    /**
     * AR图鉴标识tab是否被裁减
     *
     * @return 是否被裁减
     */
    @JvmStatic
    fun hasAllIllustrationTabCut(): Boolean {
        // Same as isCut(8 or 2 or 4 = 14). The QR_CODE, TRANSLATE, CALORIE and TEXT bits play no
        // part.
        return isCut(AR_TRANSLATE_TABLE_CUT_MARKER_FOR_PROP) &&
                isCut(SHOPPING_TABLE_CUT_MARKER_FOR_PROP) &&
                isCut(NORMAL_TABLE_CUT_MARKER_FOR_PROP)
    }

    /**
     * 国内offer且 FlagUtils.isLegacyMode() 为 false 时返回 true
     *
     * @return 是否为国内offer且未处于 legacy 模式
     */
    @JvmStatic
    fun isOverseaAppVersionIncompatibleRom(): Boolean {
        // This depends only on the optb zone and the legacy flag; nothing about the app's own
        // build is consulted.
        return isChineseZone() && !FlagUtils.isLegacyMode()
    }

    /**
     * 获取WFD优化能力
     *
     * @return true表示支持 false表示不支持
     */
    @JvmStatic
    fun getMultiScreenAbility(): Boolean {
        return SdkPropertyAdapter.getPropertyBoolean(
            if (ProductUtils.isNewHonorSProduct()) {
                "msc.config.wfd_optimize"
            } else {
                "ro.config.hw_wfd_optimize"
            },
            false
        )
    }

    /**
     * 华为儿童隐私保护相关链接
     *
     * @return string
     */
    fun getChildrenProtectionUrl(): String {
        // getPrivacyUrl throws IllegalArgumentException when the key has no non-empty value, and
        // so do the other two link getters that call it.
        return HwPrivacyStringUtil.getPrivacyUrl("huawei_children_protection_url")
    }

    private fun initCountryCodeMap() {
        countryCodeMap = HashMap()
        countryCodeMap?.put("be", "by")
        countryCodeMap?.put("pt", "br")
        countryCodeMap?.put("zh", "cn")
        countryCodeMap?.put("de", "de")
        countryCodeMap?.put("ja", "jp")
        countryCodeMap?.put("kk", "kz")
        countryCodeMap?.put("ms", "my")
        countryCodeMap?.put("my", "mm")
        countryCodeMap?.put("ru", "ru")
        countryCodeMap?.put("es", "es")
        countryCodeMap?.put("th", "th")
        countryCodeMap?.put("tr", "tr")
        countryCodeMap?.put("en", "us")
        countryCodeMap?.put("uz", "uz")
        countryCodeMap?.put("vi", "vn")
    }

    /**
     * 华为个性化广告设置
     */
    fun getOaidSettingUri(): String {
        return HwPrivacyStringUtil.getPrivacyUrl("oaid_setting")
    }

    /**
     * 华为隐私声明全球化版本
     */
    fun getHuaWeiPolicyWorldwide(): String {
        return HwPrivacyStringUtil.getPrivacyUrl("huawei_privacy_policy")
    }

    fun getHuaWeiConsumerPrivacyQuestionsUrl(): String {
        val locale = Locale.getDefault()
        val languageLowerCase = locale.language
        val countryLowerCase = locale.country.toLowerCase(Locale.ENGLISH)
        val script = locale.script
        val consumerPrivacyQuestionsUrl: String = when {
            "zh" == languageLowerCase -> {
                // For "zh" a Hans script or a "cn" country selects "zh", a "tw" country selects
                // "tw", and anything else, such as zh_HK or zh_SG, selects "hk". Other languages
                // pass their code through, so fr_FR asks for "fr".
                if ("Hans" == script || "cn" == countryLowerCase) {
                    // 特殊处理 中国
                    HwPrivacyStringUtil.getPrivacyQuestionUrl("zh")
                } else if ("tw" == countryLowerCase) {
                    // 特殊处理 台湾
                    HwPrivacyStringUtil.getPrivacyQuestionUrl("tw")
                } else {
                    HwPrivacyStringUtil.getPrivacyQuestionUrl("hk")
                }
            }
            else -> HwPrivacyStringUtil.getPrivacyQuestionUrl(languageLowerCase)
        }
        // getPrivacyQuestionUrl only logs a missing entry, so this retries with "en"; if "en" is
        // missing too, the empty value is returned.
        if (TextUtils.isEmpty(consumerPrivacyQuestionsUrl)) {
            return HwPrivacyStringUtil.getPrivacyQuestionUrl("en")
        } else {
            return consumerPrivacyQuestionsUrl
        }
    }

    /**
     * oobe需要拼接链接
     *
     * @return String
     */
    fun getOobeUrl(url: String): String {
        // rtl要先去掉url末尾的/
        var urlTmp = url
        // Only one trailing slash is stripped, and only in RTL layouts; in LTR the url is kept as
        // given.
        if (BaseAppUtil.isLayoutDirectionRtl() && url.endsWith("/")) {
            urlTmp = url.substring(0, url.length - 1)
        }
        val builder = StringBuilder()
        // The result is a leading space followed by the url in parentheses, so "abc/" in RTL
        // becomes " (abc)".
        builder.append(" ")
            .append("(")
            .append(urlTmp)
            .append(")")
        return builder.toString()
    }

    /**
     * 返回各机型拉起相机应用后，节能模式下熄屏时间
     *
     * @return 获取各机型拉起相机应用后，节能模式下熄屏时间
     */
    fun getPowerSavingDelayTime(): Int {
        // Returns 0 when the chosen property is absent.
        return SdkPropertyAdapter.getPropertyInt(
            if (ProductUtils.isNewHonorSProduct()) {
                "msc.camera.power_saving_delay"
            } else {
                "ro.hwcamera.power_saving_delay"
            },
            0
        )
    }
}
