/*
 * Holds the app's shared values as constants: broadcast and intent action strings, extra and
 * preference key names, package and activity names, time limits in milliseconds, font scale and
 * dip sizes, result and request codes, QR code type names and short text separators. Every member
 * except hiAiResourcePathVersion is a const val, inlined where it is used, so a changed value
 * reaches a caller only once that caller is rebuilt. Several names hold equal values, so code that
 * compares by value cannot tell those names apart.
 */
package com.huawei.ixbeto.hitouchcommon.common.constants

/**
 * 基本配置信息
 *
 */
object Constants {

    /**
     * 快速启动和返回的次数
     */
    const val NORMAL_EXIT_AMOUNT_TO_REPEAL_ADAPTED_TRIGGER = 9

    /**
     * 第二次快速退出的时间间隔，30s
     */
    const val TIME_INTERVAL_FOR_SECOND_QUICK_EXIT = 30000L

    /**
     * 第二次快速退出的时间间隔，30s
     */
    const val TIME_ERVAL_FOR_SECOND_QUICK_EXIT = 30000L

    /**
     * 快速启动和返回的时间限值，2s
     */
    const val TIME_LIMIT_FOR_QUICK_EXIT = 2000L

    /**
     * 字体缩放倍率及大字体下的dip值
     */
    const val LARGE_FONT_SCALE = 1.75f
    const val MEDIUM_FONT_SCALE = 2.0f
    const val MAX_FONT_SCALE = 3.2f
    /**
     * The LARGE_FONT_DIP values are sizes in dip, not pixels; on a screen with density 3.0, for
     * example, 16 dip becomes 48 px.
     */
    const val LARGE_FONT_DIP_THIRTY = 30
    const val LARGE_FONT_DIP_TWENTY = 20
    const val LARGE_FONT_DIP_EIGHTEEN = 18
    const val LARGE_FONT_DIP_SIXTEEN = 16
    const val LARGE_FONT_DIP_FIFTEEN = 15
    const val LARGE_FONT_DIP_FOURTEEN = 14
    const val LARGE_FONT_DIP_THIRTEEN = 13
    const val LARGE_FONT_DIP_TWELVE = 12
    const val LARGE_FONT_DIP_TEN = 10
    const val LARGE_FONT_DIP_NINE = 9
    const val LARGE_FONT_DIP_THIRTYSIX = 36

    /**
     * Action相关
     */
    const val IXBETO_FILE_PROVIDER = "com.huawei.ixbeto.provider"
    const val FILE_START = "file://"
    const val ACTION_START_PERMISSION_GRANT = "com.huawei.ixbeto.PERMISSION_GRANT"
    const val ACTION_IXBETO_JUMP_TO_INTELLIGENT = "com.huawei.intelligent.IXBETO_TO_INTELLIGEN"
    const val ACTION_IXBETO_TO_INTELLIGENT_SERVICE = "com.huawei.intelligent.thirdpart.ixbeto.IxbeToService"

    /**
     * Same action string as IXBETO_EXIT_ACTION_ENT, so the two constants name one broadcast.
     */
    const val IXBETO_EXIT_ACTION_INTENT = "com.huawei.ixbeto.exitevent"

    /**
     * 退出hitouch
     */
    const val IXBETO_EXIT_ACTION_ENT = "com.huawei.ixbeto.exitevent"

    /**
     * 用于设置推荐按钮可用状态的广播
     */
    const val ACTION_IXBETO_RECOMMEND_RODUCE = "com.huawei.ixbeto.action.IXBETO_RECOMMEND_RODUCE"

    /**
     * 用于跳转到 "关于" 设置页面.
     */
    const val ACTION_IXBETO_SETTINGS_ABOUT = "com.huawei.ixbeto.action.IXBETO_SETTINGS_ABOUT"
    const val IXBETO_ACTION_INTENT = "com.huawei.ixbeto.service_message"
    const val EXTRA_KEY_IS_PLAIN_TEXT = "extra_is_plain_text"
    const val EXTRA_KEY_NLP_TEXT = "nlp_text"
    const val EXTRA_KEY_METHOD = "start_method"
    /**
     * Sender and reader must both use this exact string, "gresture", as the key; a key typed by
     * hand with any other spelling reads nothing.
     */
    const val EXTRA_KEY_GESTURE = "gresture"
    /**
     * Two screen points travel as four separate extras: x and y for the first, x1 and y1 for the
     * second; both keys of a pair are needed to rebuild one point.
     */
    const val EXTRA_KEY_POINT_X = "x"
    const val EXTRA_KEY_POINT_Y = "y"
    const val EXTRA_KEY_POINT2_X = "x1"
    const val EXTRA_KEY_POINT2_Y = "y1"
    const val EXTRA_EMOTION_KEY = "EMOTION_GSON_RESULT"
    const val EXTRA_EMOTION_OPTION = "option"
    const val EXTRA_EMOTION_RECOGNITION_TYPE = "recognitionType"
    const val EXTRA_BINDER_START = "start from binder"
    const val IS_EMOTIONAL = "isEmotional"
    const val UI_MODE = "uiMode"
    const val UI_VERSION = "uiVersion"
    /**
     * The current UI version is the String "2", not the Int 2, so it must be compared as a string.
     */
    const val UI_VERSION_CURRENT_NUMBER = "2"
    const val ANIMATION_DURATION = 400L
    /**
     * Three gallery package names are kept; a match against only one of them misses the other two.
     */
    const val GALLERY_PACKAGE_NAME = "com.android.gallery3d"
    const val GALLERY_PACKAGE_NAME_NEW = "com.huawei.photos"
    const val HONOR_GALLERY_PACKAGE_NAME_NEW = "com.hihonor.photos"
    const val GALLERY_USED_IXBETO = "gallery_used_ixbeto"
    const val THIRD_PARTY_SDK_PERF = "third_party_sdk_key"

    /**
     * oobe 包名
     */
    const val OOBE_PACKAGE_NAME = "com.huawei.hwstartupguide"

    /**
     * 智能视觉包名
     */
    const val PACKAGE_NAME_HIVISION = "com.huawei.scanner"

    /**
     * 智能语音包名
     */
    const val PACKAGE_NAME_HIVOICE = "com.huawei.vassistant"

    /**
     * 智能操作包名
     */
    const val PACKAGE_NAME_HIACTION = "com.huawei.hiaction"

    /**
     * 微博
     */
    const val PACKAGE_NAME_MICRO_BLOG = "com.sina.weibo"

    /**
     * 长按控件间和判断条件事件阈值。
     */
    const val MAXIMUN_TRIGGER_TIME = 750L
    /**
     * Together with MAXIMUN_TRIGGER_TIME above, the two thresholds span 300 ms, from 450 ms to 750
     * ms.
     */
    const val MINIMUN_TRIGGER_TIME = 450L
    const val SYSTEM_MANAGER_PACKAGE_NAME = "com.huawei.systemmanager"
    const val HONOR_SYSTEM_MANAGER_PACKAGE_NAME = "com.hihonor.systemmanager"

    /**
     * 服务的包名
     */
    const val IXBETO_PKG_NAME = "com.huawei.ixbeto"
    const val SETTINGS_PACKAGE_NAME = "com.android.settings"
    const val PRIVACY_POLICY = "com.android.settings.HuaweiPrivacyPolicyActivity"

    /**
     * 从手势开启相关参数
     */
    const val INVALID = 0
    const val GESTURE = 2
    const val NO_NEED_PERMISSION_FLAG = 1

    /**
     * 智能学习
     */
    const val SMART_LEARNING_PACKAGE_NAME_HIAI = "com.huawei.hiai"
    const val SMART_LEARNING_PACKAGE_NAME_PENGINE = "com.huawei.pengine"
    const val SMART_LEARNING_CATEGORY_NAME = "android.ent.category.DEFAULT"
    const val SMART_LEARNING_ACTION_NAME_HIAI = "com.android.settings.action.EXTRA_APP_SETTINGS"
    const val SMART_LEARNING_ACTION_NAME_PENGINE = "com.huawei.pengine.action.PENGINE_TRIGGER_SETTINGS"

    /**
     * 同声传译
     */
    const val VASSISTANT_CAPTION_CATEGORY_NAME = "android.ent.category.DEFAULT"
    const val VASSISTANT_CAPTION_ACTION = "com.huawei.vassistant.action.CAPTION"
    const val SUPPORT_AI_CAPTION = "support_AI_Caption"
    const val FEATURE_SUPPORT = "FT"
    const val START_FROM_RECOMMEND_TKL = "start_from_recommend_tkl"
    const val START_FROM_LITE_DETECTION = "start_from_lite_detection"
    const val START_FROM_SETTING_PAGE = "start_from_setting_page"
    const val IXBETO_JUDGE_WEIXIN_CODE = "is_weixin_code"
    /**
     * Result codes by sign: 1 for success, 0 for no content and -1 for error, so a check of result
     * > 0 accepts only success.
     */
    const val TRANSLATE_RESULT_CODE_SUCCESS = 1
    const val TRANSLATE_RESULT_CODE_NO_CONTENT = 0
    const val TRANSLATE_RESULT_CODE_ERROR = -1
    const val START_FROM_GLOBAL_TRANSLATE = "start_from_global_translate"
    const val START_FROM_RECOMMEND_EXPRESS = "start_from_recommend_express"
    const val START_FROM_READ_LATER = "start_from_read_later"
    const val START_FROM_READ_LATER_BUBBLE = "start_from_read_later_bubble"

    /**
     * 二维码类型
     */
    const val QRCODE_TYPE_TEL = "TEL"
    const val QRCODE_TYPE_TEXT = "TEXT"
    const val QRCODE_TYPE_URL = "URL"
    const val QRCODE_TYPE_SMS = "SMS"
    const val QRCODE_TYPE_URI = "URI"
    const val QRCODE_TYPE_EMAIL = "EMAIL_ADDRESS"
    const val QRCODE_TYPE_APK = "APK"
    const val QRCODE_TYPE_WIFI = "WIFI"
    const val QRCODE_TYPE_ISBN = "ISBN"
    const val QRCODE_TYPE_NORESULT = "NO_RESULT"
    const val QRCODE_TYPE_PRODUCT = "PRODUCT"
    const val QRCODE_TYPE_GEO = "GEO"
    const val QRCODE_TYPE_CONTACT = "CONTACT"
    const val QRCODE_TYPE_CALENDAR = "CALENDAR"
    /**
     * DATA_URL holds "URL", the same string as QRCODE_TYPE_URL, so comparing by value cannot tell
     * the two apart.
     */
    const val DATA_URL = "URL"

    /**
     * String相关
     */
    const val INVALID_STRING = ""
    const val ALIPAY_CODE_INVOKE_ALIPAY_NOT_INSTALL = "ALIPAY_NOT_INSTALL"
    const val INVOKE_ALIPAY_VERSION_NOT_MATCH = "ALIPAY_VERSION_UNMATCH"
    const val ALIPAY_DEAL = "ALIPAY_DEAL"

    /**
     * 时间间隔
     */
    const val SERVICE_TIME_INTERVAL = 1500L
    const val SERVICE_TIME_ERVAL = 1500L
    /**
     * These two are Int, unlike the Long intervals above, so a Long parameter takes them only
     * through toLong(); 5000 ms is 5 s.
     */
    const val FINISH_SELF_ACTIVITY_DELAY_TIME = 500
    const val MAX_WAITING_MILLISECONDS = 5000

    /**
     * 智能感知相关
     */
    const val DIGEST_FILE_NAME = "Digest"
    const val UUID_KEY = "deviceUuid"
    const val AGREEMENT = "agreement"
    const val CUSTOMER_SERVICE_HOTLINE = "customer_service_hotline"
    const val HW_CLIENT_INFO = "hwClientInfo"
    const val HTML_NAME = "localhtml"
    const val LOCAL_URL = "LocalUrl"
    const val MHT_NAME = "mht_cache"
    const val MHT_URL = "MhtUrl"
    const val THUMBNAIL = "Thumbnail"
    const val DB_HTML_PATH = "HtmlPath"
    const val PACKAGE_NAME_HTMLVIEWER = "com.android.htmlviewer"
    const val LAUNCH_TIME = "launchTime"
    const val MAIN_ACTIVITY_NAME = "IxbeToMainActivity"
    const val START_ACTIVITY_NAME = "IxbeToStartActivity"
    const val RECONFIRM_ITERMS_ACTIVITY_NAME = "ReconfirmTermsActivity"
    /**
     * FROM_INTRODUCTION_ACTIVITY and FROM_RODUCTION_ACTIVITY both equal 10, so a result handler
     * cannot tell them apart by this value alone.
     */
    const val FROM_INTRODUCTION_ACTIVITY = 10
    const val FROM_RODUCTION_ACTIVITY = 10
    const val RODUCTION_VIRGIN = "virgin"
    const val TIPS_ACTIVITY_NAME_WITH_PACKAGE_NAME = "com.huawei.ixbeto.recommend.IntroduceActivity"
    /**
     * Relative form of the name above: IXBETO_PKG_NAME + TIPS_ACTIVITY_NAME gives
     * "com.huawei.ixbeto.recommend.IntroduceActivity".
     */
    const val TIPS_ACTIVITY_NAME = ".recommend.IntroduceActivity"
    const val INT_MINUS_ONE = -1
    const val INT_ONE = 1
    const val INT_ZERO = 0
    const val _MINUS_ONE = -1
    const val _ZERO = 0

    /**
     * 权限相关
     */
    const val REQUEST_MULTI_PERMISSIONS = 1000
    const val REQUEST_MULTI_PERMISSIONS_ACTION = "huawei.ent.action.REQUEST_MULTI_PERMISSIONS"
    /**
     * HW_PERMISSION_ARRAY_GRANTED is 101, the same value as RESULT_CODE_AGREE, so a check on the
     * value alone does not tell those two apart.
     */
    const val HW_PERMISSION_ARRAY_GRANTED = 101
    const val KEY_HW_PERMISSION_ARRAY = "KEY_HW_PERMISSION_ARRAY"

    /**
     * 设置相关
     */
    const val SETTINGS_IXBETO_RECOMMEND = "recommend_key"
    const val SETTINGS_DIVIDER_PREFERENCE = "divider"
    const val SETTINGS_STATE_PREFERENCE = "ixbeto_state"
    const val SETTINGS_ABOUT_PREFERENCE = "about"
    const val SETTINGS_CHECK_VERSION_UPDATE_PREFERENCE = "check_version_updates"
    const val SETTINGS_INTRODUCTION_PREFERENCE = "introduction"
    const val SETTINGS_RODUCTION_PREFERENCE = "roduction"
    const val SETTINGS_UPDATE_PREFERENCE = "update"
    const val SETTINGS_CONNECT_PREFERENCE = "connect_net"
    const val SETTINGS_THUMB_PREFERENCE = "thumb"
    const val SETTINGS_THUMB_LEARNING = "learning"
    const val SETTINGS_RESOURCE_UPDATE_PREFERENCE = "resource_update_state"
    const val SETTINGS_IXBETO_TEXT_ADVANCED = "text_advance_setting"
    const val SETTINGS_THUMB_VALUE = "thumb_value"
    const val THEME_VALUE = "theme"
    /**
     * Theme codes run from 1 to 4, one per theme; THEME_VALUE is a separate String key.
     */
    const val THEME_VALUE_HUAWEI = 1
    const val THEME_VALUE_DARK = 2
    const val THEME_VALUE_HONOR = 3
    const val THEME_VALUE_NOVA = 4

    /**
     * 特殊字符、符号相关
     */
    const val RESULT_CODE_CANCEL = 100
    const val RESULT_CODE_AGREE = 101
    const val RESULT_CODE_BACK = 102
    const val _EMPTY = ""
    const val STRING_EMPTY = ""
    const val EMUI_VERSION = "EMUIVersion"
    const val IXBETO_VERSION = "IxbeToVersion"
    const val _SPACE = " "
    const val TERM_INDEX_ONE = 1.0
    const val TERM_INDEX_TWO = 2.0
    const val TERM_INDEX_THREE = 3.0
    const val TERM_INDEX_FOUR = 4.0
    const val TERM_INDEX_FIVE = 5.0
    const val TERM_INDEX_SIX = 6.0
    const val TERM_INDEX_SEVEN = 7.0
    const val TERM_INDEX_EIGHT = 8.0
    const val TERM_INDEX_NINE = 9.0
    const val TERM_INDEX = ". "
    const val INVALID_ = ""
    /**
     * TERM_INDEX__RTL holds the characters of TERM_INDEX in reverse order: a space then a dot,
     * instead of a dot then a space.
     */
    const val TERM_INDEX__RTL = " ."
    const val INFOR_TITLE_ = "•"

    /**
     * 获取hiai资源路径版本
     *
     * @return 包含版本信息的字符串数组
     */
    val hiAiResourcePathVersion: Array<String>
        get() = arrayOf(
            "10",
            "0",
            "8",
            "400"
        )

    const val SP_ALREADY_LOAD = "sp_already_load"

    /**
     * hitouch使用的标识
     */
    const val IXBETO_USED_YES = 1
    const val IXBETO_USED_NO = 0

    /**
     * TYPE_NORMAL, TYPE_SLIDE_HALL and TYPE_SLIDE_HALL_EXCEPTION are 1, 2 and 3; TYPE_NLP below
     * also equals 1, the same as TYPE_NORMAL.
     */
    const val TYPE_NORMAL = 1
    const val TYPE_SLIDE_HALL = 2
    const val TYPE_SLIDE_HALL_EXCEPTION = 3

    /**
     * 侧边面板的高度
     */
    const val SLIDE_HALL_PANEL_HEIGHT = 90

    /**
     * 例外界面的菜单高度
     */
    const val SLIDE_HALL_EXCEPTION_PANEL_HEIGHT = 50
    const val CLICK_SCREEN_VIEW_CONTENT = "click_screen_view_content"
    const val TYPE_NLP = 1
    const val IS_LONG_SCREEN_SHOT = "is_long_screen_shot"
    /**
     * These are fractions, not whole percents: applied to a width of 1080, 0.75f gives 810 and
     * 0.5f gives 540.
     */
    const val PERCENT_BTN_WITDH = 0.75f
    const val PERCENT_ERROR_TEXT_WITDH = 0.5f

    const val START_SERVICE_NO_PERMISSION = "noPermission"

    /**
     * START_SERVICE_INSIDE and START_TIPS_INSIDE both hold "inside", just as their two flags both
     * hold 1.
     */
    const val START_SERVICE_INSIDE = "inside"

    const val TRANSVERSE = "transverse"
    const val VERTICAL = "vertical"
    const val START_TIME_FROM_FUSION_WELCOME = "start_time_from_fusion_time"
    const val PERSONAL_INFORMATION = "personal_information_key"
    const val PERSONALIZED_SETTINGS = "personalized_settings"
    const val BORDER_CROSS_PREFERENCE = "AREA_PREFERENCE_CROSS_BORDER_STATUE"
    const val FEATURE_GLOBAL_TRANSLATE = 16
    const val INTELLIGENT_PACKAGE_NAME = "com.huawei.intelligent"
    const val MODEL_NAME = "IxbeTo"
    /**
     * Prefix joined before a name; for example, TAG_PREFIX + "Main" gives "IxbeTo_Main".
     */
    const val TAG_PREFIX = "IxbeTo_"

    const val START_TIPS_INSIDE = "inside"
    const val DEFAULT_PACKAGE_NAME = "unknown"
    const val START_TIPS_INSIDE_FLAG = 1
    const val START_SERVICE_INSIDE_FLAG = 1

    const val RO_IMAGE_DESCRIPTION = "roduction_image_description"

    const val UI_DARK_CURRENT_MODE_DARK = "Dark"
    const val UI_DARK_CURRENT_MODE_LIGHT = "Light"
    const val DEVICE_TYPE = "deviceType"
    /**
     * Device type codes are not in declaration order: the phone is 0, the voice-capable pad 1 and
     * the voice-incapable pad 2.
     */
    const val DEVICE_TYPE_PAD_VOICE_CAPABLE = 1
    const val DEVICE_TYPE_PHONE = 0
    const val DEVICE_TYPE_PAD_VOICE_INCAPABLE = 2
    const val VERSION_CODE = "versionCode"
    const val VIDEO_TYPE = "VIDEO_TYPE"
    /**
     * Constants.PACKAGE_NAME is "pkgName" and SOURCE_PACKAGE_NAME is "packageName", while
     * ConfigurationConstants.PACKAGE_NAME is "package", so the import chosen decides which key is
     * used.
     */
    const val PACKAGE_NAME = "pkgName"
    const val SOURCE_PACKAGE_NAME = "packageName"
    const val HANDOFF_TO_DETAIL_KEY = "handoff_to_detail_key"
    const val SAVE_AND_SHARE_GUIDE_TIPS = "translate_guide_state"
    const val SCROLL_TRANSLATE_GUIDE_TIPS = "scroll_translate_guide_tips"
    const val SCROLL_TRANSLATE_CONTINUE_GUIDE_TIPS = "scroll_translate_first_success"

    /**
     * 系统弹窗关闭原因
     */
    const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
    const val SYSTEM_HOME_KEY = "homekey"
}
