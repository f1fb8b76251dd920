/*
 * Holds the scanner module's shared constants in one singleton object. These are Intent and Bundle
 * keys, preference and settings keys, event name strings, request codes, rotation codes and angle
 * bounds, bitmap limits, code result type keys, package and activity names, pad grid numbers, and
 * the SceneId enum of reporting ids. Almost every member is a const val, which Kotlin inlines at
 * each use site, so a changed value takes effect only in code recompiled against it, and reading a
 * const does not run the object's initializer. The non-const members are built when the object
 * first initializes: the permission arrays, the additional-service key list, the private code type
 * lists, and EMAIL_PACKAGE_NAME, which reads a system property through SdkPropertyAdapter and
 * falls back to EMAIL_PACKAGE_NAME_OLD. Many of these strings are stored or matched elsewhere, so
 * the value, not the constant name, is what has to stay stable.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.Manifest
import app.util.SdkPropertyAdapter

/**
 * Define the constant value used in the project
 *
 */
object ConstantValue {

    /**
     * Declare the key used for Bundle transfer
     */
    const val BUNDLE_REQUEST_CODE_KEY = "RequestCode"
    /**
     * A second bundle key beside BUNDLE_REQUEST_CODE_KEY. Bundle lookups match the exact,
     * case-sensitive string, so this value has to agree with the one used when the extra was put.
     */
    const val BUNDLE_REQUEST_HIAI_TOUCH_CLICK_BIGDATA = "RequestCodeIxbetoClick"

    const val STRING_EMPTY = ""

    /**
     * Authority string for a content provider. If it is passed to FileProvider.getUriForFile, it
     * has to equal the authorities value of a provider declared in the app manifest, or that call
     * throws IllegalArgumentException.
     */
    const val HIVISION_FILE_PROVIDER_AUTHORITY = "com.huawei.scanner.provider"

    /**
     * Same value as QRCODE_TYPE_RESULT_KEY_TEXT and SERVICEID_DOC, so a string compared against
     * any one of the three matches all of them.
     */
    const val TEXT = "text"

    // Dialog type
    const val DIALOG_TYPE = "dialogType"
    /**
     * Theme attributes given as package:attr/name strings rather than generated R ids. A wrong
     * name here still compiles and only shows up when the string is looked up at runtime.
     */
    const val MAX_PADDIND_START = "androidhwext:attr/maxPaddingStart"
    const val MAX_PADDIND_END = "androidhwext:attr/maxPaddingEnd"
    const val DEFAULT_PADDIND_START = "androidhwext:attr/defaultPaddingStart"
    const val DEFAULT_PADDIND_END = "androidhwext:attr/defaultPaddingEnd"
    const val DEFAULT_PADDIND_BOTTOM_FIXED = "androidhwext:attr/defaultPaddingBottomFixed"
    const val PRIMARY_ACTIVATED = "androidhwext:attr/textColorPrimaryActivated"
    /**
     * TRANSVERSE and VERTICAL hold the same strings as the TRANSLATE_ORIENTATION_ pair below, so
     * either constant matches a stored orientation value. Changing one without the other makes
     * them disagree.
     */
    const val TRANSVERSE = "transverse"
    const val VERTICAL = "vertical"
    const val TRANSLATE_ORIENTATION_TRANSVERSE = "transverse"
    const val TRANSLATE_ORIENTATION_VERTICAL = "vertical"

    const val ANDROID_TEXT_COLOR_PRIMARY = "android.R.attr.textColorPrimary"
    const val ANDROID_TEXT_COLOR_SECONDARY = "android.R.attr.textColorSecondary"
    const val FONT_FAMILY_MEDIUM = "androidhwext:attr/textFontFamilyMedium"
    const val FONT_FAMILY_REGULAR = "androidhwext:attr/textFontFamilyRegular"
    /**
     * The SHOPPING_ font constants repeat the attribute names of FONT_FAMILY_MEDIUM and
     * FONT_FAMILY_REGULAR, so both sets resolve to the same theme attributes.
     */
    const val SHOPPING_FONT_FAMILY_MEDIUM = "androidhwext:attr/textFontFamilyMedium"
    const val SHOPPING_FONT_FAMILY_REGULAR = "androidhwext:attr/textFontFamilyRegular"

    /**
     * text font-size
     */
    const val TEXT_SIZE_HEADLINE_6 = "androidhwext:attr/textSizeHeadline6"
    /**
     * Text size attributes in the same string form as the padding ones, so a misspelled size name
     * is caught only by the runtime lookup.
     */
    const val TEXT_SIZE_SUBTITLE_1 = "androidhwext:attr/textSizeSubTitle1"
    const val TEXT_SIZE_SUBTITLE_2 = "androidhwext:attr/textSizeSubTitle2"
    const val TEXT_SIZE_SUBTITLE_3 = "androidhwext:attr/textSizeSubTitle3"
    const val TEXT_SIZE_BODY_1 = "androidhwext:attr/textSizeBody1"
    const val TEXT_SIZE_BODY_2 = "androidhwext:attr/textSizeBody2"
    const val TEXT_SIZE_BODY_3 = "androidhwext:attr/textSizeBody3"

    /**
     * Define the case of the Android ID value
     */
    const val ANDROID_ID_NONE = 0

    // The first response language wording
    const val HIVOICE_FIRST_RESPONSE_WORD_INDEX = "hivoice_first_response_word_index"
    /**
     * A preference key paired with HIVOICE_FIRST_RESPONSE_WORD_INDEX. The two strings differ, so
     * they hold two independent stored values.
     */
    const val HIVOICE_OTHER_MODE_FIRST_RESPONSE_WORD_INDEX = "hivoice_other_mode_first_response_word_index"
    // Key used by IxbeTo to record whether Hivoice is available
    const val IXBETO_RECENT_USE_IF_VASSISTANT_IS_AVAILABLE = "ixbeto_recent_use_if_vassistant_is_available"
    // Key used by the scanner to record whether Hivoice is available
    const val HIVISION_RECENT_USE_IF_VASSISTANT_IS_AVAILABLE = "hivision_recent_use_if_vassistant_is_available"
    // Hivoice chip type key
    const val IXBETO_CHIP_TYPE = "chipType"
    // Information privacy page type key
    const val FUSION_ASSISTANT_PRIVACY_PAGE_TYPE = "fusion_assistant_privacy_page_type"
    /**
     * Further keys sharing the fusion_assistant_privacy_ prefix with
     * FUSION_ASSISTANT_PRIVACY_PAGE_TYPE. Each is its own string, so a value stored under one is
     * never read back through another.
     */
    const val FUSION_ASSISTANT_PRIVACY_IXBETO = "fusion_assistant_privacy_ixbeto"
    const val FUSION_ASSISTANT_PRIVACY_HIVISION = "fusion_assistant_privacy_hivision"
    const val FUSION_ASSISTANT_PRIVACY_BRANCH = "fusion_assistant_privacy_branch"
    const val FUSION_ASSISTANT_PRIVACY_ON = "fusion_assistant_privacy_on"
    // User experience plan key
    const val FUSION_ASSISTANT_USER_EXPERIENCE_PLAN_ON = "fusion_assistant_user_experience_plan_on"
    // Personalized Notification Set Key
    const val FUSION_ASSISTANT_NOTIFICATION_ON = "fusion_assistant_notification_on"
    const val FUSION_ASSISTANT_LOCATION_EXPERIENCE_ON = "fusion_assistant_location_experience_on"
    // Personalized recommendation service statement key
    const val FUSION_ASSISTANT_PERSONALIZED_RECOMMENDATION_ON = "fusion_assistant_personalized_recommendation_on"
    // Personalized advertising service statement key
    const val FUSION_ASSISTANT_PERSONALIZED_ADVERTISEMENT_ON = "fusion_assistant_personalized_advertisement_on"
    // Hivoice package name, China version
    const val HIVOICE_CHINA_PACKAGE_NAME = "com.huawei.vassistant"
    // Hivoice package name, overseas version
    const val HIVOICE_OVERSEA_PACKAGE_NAME = "com.huawei.hiassistantoversea"
    /**
     * Same package value as HIVOICE_CHINA_PACKAGE_NAME, so both constants name one package.
     */
    const val PACKAGE_NAME_VASSISTANT = "com.huawei.vassistant"
    /**
     * Action strings for another package. An implicit Intent with such an action resolves only if
     * some installed component declares a matching intent filter; otherwise startActivity throws
     * ActivityNotFoundException.
     */
    const val ACTION_VASSISTANT_AGREEMENT = "com.huawei.vassistant.action.USERAGREEMENT_UI"
    const val ACTION_VASSISTANT_EXTRA_SERVICE = "com.huawei.vassistant.action.SHOW_EXTRA_SERVICE"
    /**
     * Despite the ACTION_ prefix, this value has the form of a fully qualified activity class
     * name. It therefore pairs with Intent.setClassName and PACKAGE_NAME_VASSISTANT rather than
     * with Intent.setAction.
     */
    const val ACTION_VASSISTANT_PRIVACY = "com.huawei.vassistant.voiceui.guide.activity.VassistantPrivacyAboutActivity"
    const val ACTION_VASSISTANT_PRIVACY_UPDATE = "com.huawei.vassistant.action.PRIVACY_CHANGELIST"
    // PETAL privacy statement key
    const val PETAL_PRIVACY_KEY = "petal"

    const val SCREEN_WIDTH_HEIGHT_INDEX = 2

    /**
     * These are rotation codes, not degrees: 90 clockwise is 2, 90 counterclockwise is 3, 180 is 4
     * and ROTATE_0 is 1. NOT_SET_ORIENTATION is 0, so zero never stands for the upright case.
     */
    const val ROTATE_90_COUNTERCLOCKWISE = 3
    const val ROTATE_180 = 4
    const val ROTATE_90_CLOCKWISE = 2
    /**
     * Degree bounds come in UP/DOWN pairs: 60 to 120 for the clockwise quarter turn, 135 to 225
     * for the half turn, and 240 to 300 for the counterclockwise quarter turn. The bands do not
     * meet, so an angle such as 130 or 230 falls between two bands, and the arc from 300 through 0
     * to 60 lies outside all three.
     */
    const val ROTATE_90_CLOCKWISE_UP = 60
    const val ROTATE_90_CLOCKWISE_DOWN = 120
    // 135 degrees rotation Angle
    const val ROTATE_180_UP = 135
    // 225 degrees rotation Angle
    const val ROTATE_180_DOWN = 225
    const val ROTATE_90_COUNTERCLOCKWISE_UP = 240
    const val ROTATE_90_COUNTERCLOCKWISE_DOWN = 300

    const val ROTATE_0 = 1
    const val NOT_SET_ORIENTATION = 0

    const val TRANSLATE_SWITCH_BACKGROUND_MARGIN = 56F

    /**
     * Preference keys for remembered language choices. Renaming a constant is harmless, but
     * changing its string loses the values already stored under the old key.
     */
    const val AR_TRANSLATE_ORIGIN_LANGUAGE = "ar_translate_origin_language"
    const val AR_TRANSLATE_TARGET_LANGUAGE = "ar_translate_target_language"
    const val IMAGE_TRANSLATE_TARGET_LANGUAGE = "image_translate_target_language"
    /**
     * The four add_service_ keys are also gathered into
     * HIVISION_ADDITIONAL_SERVICE_STATUS_KEY_LIST, so a new key added here is absent from that
     * list unless it is added there as well.
     */
    const val HIVISION_ADD_SERVICE_UPDATE_TEMP = "add_service_update_temp"
    const val HIVISION_ADD_SERVICE_PUSH_INFO_TEMP = "add_service_push_info_temp"
    const val HIVISION_ADD_SERVICE_PERSONAL_RECOMMENDATION_TEMP = "add_service_personal_recommendation_temp"
    const val HIVISION_ADD_SERVICE_PERSONAL_AD_TEMP = "add_service_personal_ad_temp"
    /**
     * Request codes for dynamic permission requests.
     */
    // 通用.
    const val PERMISSION_REQUEST_CODE_GENERAL = 10000
    // 存储.
    const val PERMISSION_REQUEST_CODE_STORAGE = 24000
    // 从图库进行存储.
    const val PERMISSION_REQUEST_CODE_STORAGE_FROM_GALLERY = 25000
    // 通讯录.
    const val PERMISSION_REQUEST_CODE_CONTACTS = 26000
    // 从文件管理器进行存取.
    const val PERMISSION_REQUEST_CODE_STORAGE_FROM_FILE_MANAGER = 27000
    // 不执行任何操作
    const val DO_NOTHING_REQUEST_CODE = 0
    /**
     * Request codes are spaced far apart so a result callback can tell requests apart by code:
     * 10000, 24000 to 27000, 30000, 30009, and the dynamic range 50000 to 50010. All of them stay
     * below 65536, which matters because androidx FragmentActivity only accepts request codes that
     * fit in the lower 16 bits.
     */
    const val GALLERY_REQUEST_CODE = 30000

    // The start value of dynamic activity request codes
    const val ACTIVITY_REQUEST_CODE_DYNAMIC_BASE = 50000
    // The end value of dynamic activity request codes
    const val ACTIVITY_REQUEST_CODE_DYNAMIC_MAX = 50010

    /**
     * FEEDBACK_UP and FEEDBACK_DOWN carry the same strings as YES and NO further down, so either
     * pair compares equal to the same stored or sent value.
     */
    const val FEEDBACK_UP = "yes"
    const val FEEDBACK_DOWN = "no"
    const val FEEDBACK_EMPTY = ""
    const val ACCURATE_FEEDBACK = "cancel"
    const val INACCURATE_FEEDBACK = "confirm"

    const val OVERSEA_PRIVACY_VERSION = "20191203"
    const val OVERSEA_INCOMPATIBLE_DIALOG = "OverseaIncompatibleDialog"

    // Get the max length of the image;
    const val BITMAP_MAX_SIZE = 8000
    /**
     * Pixel limits plus a ratio cap. For example, a 6000 by 1500 image has a long-to-short ratio
     * of 4, which is over BITMAP_MAX_SIZE_MUL of 3, and a side of 200 pixels is under
     * BITMAP_MIN_SIZE of 224.
     */
    const val BITMAP_MIN_SIZE = 224
    // The proportion of the long side / short side of the picture;
    const val BITMAP_MAX_SIZE_MUL = 3
    /**
     * Check results numbered 0 to 3: 0 is the normal case and 1 to 3 each name one failure kind,
     * so callers compare against these exact numbers.
     */
    const val BITMAP_NORMAL = 0
    const val BITMAP_TOOBIG = 1
    const val BITMAP_TOOSMALL = 2
    const val BITMAP_TYPEERROR = 3

    /**
     * Bundle keys and handler tags for code scanning. QRCODE and BARCODE are upper-case tags and
     * UPC_A is a barcode format name, all matched as exact, case-sensitive strings.
     */
    const val CODE_TYPE_KEY = "QRCodeType"
    const val QR_BAR_CODE_TYPE_KEY = "QRBarCodeType"
    const val QRCODE_HANDLE_CLASS = "QRCODE"
    const val BARCODE_HANDLE_CLASS = "BARCODE"
    const val BARCODE_TYPE_UPC_A = "UPC_A"

    /**
     * Event names. Senders and receivers match the string value, so two constants with the same
     * value could not be told apart by a receiver.
     */
    const val PREVIEW_STARTED_EVENT = "PREVIEW_STARTED"
    const val PREVIEW_STOPED_EVENT = "PREVIEW_STOPED"
    /**
     * A Double, unlike the Int constants around it, so arithmetic with it yields a floating-point
     * result.
     */
    const val PREVIEW_RATIO = 2.0
    const val DECODE_SUCCESS_EVENT = "DECODE_SUCCESS_EVENT"
    const val NORMAL_DECODE_SUCCESS_EVENT = "NORMAL_DECODE_SUCCESS_EVENT"
    const val SCAN_3RD_IMAGE_FAILED_EVENT = "SCAN_3RD_IMAGE_FAILED"
    const val SCAN_3RD_IMAGE_SUCCESS_EVENT = "SCAN_3RD_IMAGE_SUCCESS"
    const val BLUR_ANIMATION_START_EVENT = "BLUR_ANIMATION_START_EVENT"
    const val BLUR_ANIMATION_END_EVENT = "BLUR_ANIMATION_END_EVENT"
    const val BLUR_ANIMATION_HIDE_EVENT = "BLUR_ANIMATION_HIDE_EVENT"
    const val TRANSLATE_SEC_ANIMATION_START_EVENT = "TRANSLATE_SEC_ANIMATION_START_EVENT"
    const val AR_TRANSLATE_STOP_START_EVENT = "AR_TRANSLATE_STOP_START_EVENT"
    const val AR_TRANSLATE_STOP_END_EVENT = "AR_TRANSLATE_STOP_END_EVENT"
    const val AR_TRANSLATE_IMAGE_START_LOADING = "AR_TRANSLATE_IMAGE_START_LOADING"
    const val AR_TRANSLATE_IMAGE_STOP_LOADING = "AR_TRANSLATE_IMAGE_STOP_LOADING"
    const val KEEP_PREVIEW_BLUR = "KEEP_PREVIEW_BLUR"
    const val CLEAR_PREVIEW_BLUR = "CLEAR_PREVIEW_BLUR"
    const val TRANSLATE_SCREEN_ON = "TRANSLATE_SCREEN_ON"
    const val FUNCTION_MODE_SHOW_TIPS = "FUNCTION_MODE_SHOW_TIPS"
    const val FUNCTION_MODE_HIDE_TIPS = "FUNCTION_MODE_HIDE_TIPS"
    /**
     * A plain Int whose type carries no unit; the unit is set by whatever call receives it.
     */
    const val TIPS_DELAYED_TIME = 1500
    /**
     * Marker counts: 4 here and 5 for the shopping case noted on the next constant.
     */
    const val NORMAL_MULTICLOTHES_MARKERS_NUM = 4
    // 商品购物大类二维码模式下多衣标个数
    const val SHOP_MULTICLOTHES_MARKERS_NUM = 5
    /**
     * 标签引导信息提示弹窗、点和气泡提示显示总次数
     */
    const val LABEL_BUBBLE_TIP_SHOW_NUM_LIMIT = 3
    /**
     * A stored counter key whose value differs from the constant's name. Any search of stored data
     * has to use the string value, not the name.
     */
    const val LABEL_BUBBLE_TIPS_SHOW_NUM = "multiclothes_tips_occurs_num"
    const val RELEASE_CAMERA_FALIED = "RELEASE_CAMERA_FALIED"
    const val AR_TRANSLATE_KEY_ERROR_EVENT = "AR_TRANSLATE_KEY_ERROR_EVENT"
    const val AR_TRANSLATE_ERROR_RESULT = "AR_TRANSLATE_ERROR_RESULT"
    // 无网络请求失败
    const val PIC_TRANSLATE_NETWORK_CANCEL = "network_cancel_translate"
    // 获取有道key值网络请求失败
    const val PIC_TRANSLATE_NETWOKR_ERROR_GET_YOUDAO_KEY = "network_error_youdao_key"
    // 获取有道翻译结果网络请求失败
    const val PIC_TRANSLATE_NETWOKR_ERROR_GET_TRANSLATE_RESULT = "network_error_translate_result"
    /**
     * Camera open failure and camera exception events. Receivers compare the exact string, so copy
     * the value as written rather than retyping it from the name.
     */
    const val OEPN_CAMERA_FALIED = "OEPN_CAMERA_FALIED"
    const val CAMERA_EXCEPTION_RECEIVED = "CAMERA_EXCEPTION_RECEIVED"

    /**
     * The NORMAL_ variants hold strings that differ from their plain counterparts, so a listener
     * for one never receives the other.
     */
    const val SEND_EXTRA_RESULT = "SEND_EXTRA_RESULT"
    const val NORMAL_SEND_EXTRA_RESULT = "NORMAL_SEND_EXTRA_RESULT"

    const val NORMAL_SCAN_3RD_IMAGE_SUCCESS_EVENT = "NORMAL_SCAN_3RD_IMAGE_SUCCESS_EVENT"
    const val NORMAL_SCAN_3RD_IMAGE_FAILED_EVENT = "NORMAL_SCAN_3RD_IMAGE_FAILED_EVENT"

    const val MODE_INTNET = "MODE_INTNET"
    const val SHOPPING = "shopping"

    const val HOMEWORK = "homework"

    // 模式切换动画结束Event
    const val SWITCH_MODE_ANIMATION_END_EVENT = "SWITCH_MODE_ANIMATION_END_EVENT"
    /**
     * One action per scanner mode. An Intent built with one of these reaches only a component
     * whose intent filter lists the same action string.
     */
    const val TRANSLATOR_MODE_ACTION = "com.huawei.scanner.action.TRANSLATOR"
    const val NORMAL_MODE_ACTION = "com.huawei.scanner.action.IDENTIFY"
    const val DOC_SCAN_MODE_ACTION = "com.huawei.scanner.action.DOC_SCAN"
    const val CALORIE_MODE_ACTION = "com.huawei.scanner.action.CALORIE"
    const val TEXT_MODE_ACTION = "com.huawei.scanner.action.TEXT"
    const val QRCODE_MODE_ACTION = "com.huawei.scanner.action.QRCODE"
    const val SHOPPING_MODE_ACTION = "com.huawei.scanner.action.SHOPPING"
    const val READ_LATER_MODE_ACTION = "com.huawei.ixbeto.READ_LATER_CARD_ACTION"
    /**
     * Unlike the package-prefixed actions above it, this action string has no package prefix.
     */
    const val SCANNER_FINISH_ACTIVITY_ACTION = "SCANNER_FINISH_ACTIVITY_ACTION"
    const val CHECK_UPDATE_FLAG = "checkUpdateflag"
    const val DOC_SCN = "doc_scan"

    /**
     * Bundle keys mix capitalised spellings (ScannerMode, ResultIntent) with lower-case ones
     * (qrcodeMode, qrcodetype). Bundle keys are case-sensitive, so each has to be used exactly as
     * written.
     */
    const val BUNDLE_SCAN_MODE_KEY = "ScannerMode"
    const val BUNDLE_QRCODE_MODE_KEY = "qrcodeMode"
    /**
     * 30009 sits just above GALLERY_REQUEST_CODE's 30000 but is a separate code, so a result
     * handler can tell the two requests apart.
     */
    const val ACTIVITY_REQUEST_CODE_RETURN_MODE_CHANGE_INFO = 30009
    const val BUNDLE_RESULT_INTENT_KEY = "ResultIntent"
    const val BUNDLE_RESULT_RECEIVER_KEY = "ResultReceiver"
    const val BUNDLE_PACKAGE_NAME_KEY = "PackageName"
    const val BUNDLE_QRCODE_SCAN_TYPE = "qrcodetype"
    const val BUNDLE_QRCODE_SCAN_TOAST = "qrcodetoast"
    const val BUNDLE_QRCODE_MODE_CLOUD_KEY = "qrcodeCloudMode"

    const val NORMAL_SCAN_INVALID_QRCODE_EVENT = "NORMAL_SCAN_INVALID_QRCODE_EVENT"
    const val NORMAL_MODE_NETWORK_ERROR = "network_error_toast"
    const val NORMAL_MODE_TRY_OTHER = "try_other_object"

    /**
     * Image width, image height and the code rectangle travel as three separate bundle entries
     * under these keys.
     */
    const val BUNDLE_IMAGE_WIDTH_KEY = "ImageWidth"
    const val BUNDLE_IMAGE_HEIGHT_KEY = "ImageHeight"
    const val BUNDLE_QRCODE_RECT_KEY = "QrcodeRect"

    /**
     * A negative marker, so it cannot equal any resource id that aapt generates, since those ids
     * are positive ints.
     */
    const val INVALID_RESOURCE_ID = -1000
    const val OBJECT_IDENTIFICATION_TYPE = 1
    const val BUNDLE_TRAGET_LANGUAGE = "TargetLanguage"
    /**
     * packageName here, PackageName at BUNDLE_PACKAGE_NAME_KEY, pkgName at PACKAGE_NAME and
     * package_name at TV_DETECTION_PACKAGE_NAME are four distinct keys despite their similar
     * meanings.
     */
    const val KEY_SCANNER_EXTERNAL_PACKAGE = "packageName"
    const val OPEN_MARKET_FAILED = "openMarket"
    const val OKHTTP_REQUEST_EXCEPTION = "failed connect"
    /**
     * A ten-character run of zeros compared as text, so a status of "0" or any shorter run of
     * zeros does not match it.
     */
    const val SUCCESS_STATUS_CODE = "0000000000"

    /**
     * As a SimpleDateFormat pattern, this gives fourteen digits with no separators: four-digit
     * year, month (MM), day, 24-hour hour (HH, not hh), minutes (mm) and seconds. Strings in this
     * form sort in time order when compared as plain text.
     */
    const val YYYY_MM_DD_HH_MM_SS = "yyyyMMddHHmmss"
    /**
     * A one-character String, not a Char, so it joins with + and String-based join calls.
     */
    const val CONNECTOR = "_"
    const val FROM_SETTING_ACTIVITY = "from_setting"

    const val PRIVACY_FROM_ACTIVITY_KEY = "from_activity"
    const val PRIVACY_MOSAIC_ACTIVITY_KEY = "activity"
    const val PRIVACY_MOSAIC_PACKAGE_KEY = "package"
    const val PRIVACY_RECORD_MAX_NUM = 30
    const val CONTENT_DATA = "contentDataStr"
    const val SERVICE_DATA = "serviceDataStr"
    const val IMAGE_SEGMENTATION = "imgSeg"

    const val IS_FROM_SETTING_OR_ABOUT = "settingOrAbout"
    const val USER_IMPROVEMENT_FLAG = "userImprovementFlag"
    const val RECONFIRM_FROM_KEY = "reconfirm_from"
    const val RECONFIRM_FROM_NOTICE = "reconfirm_from_notice"
    const val STOP_FROM_ABOUT_ACTIVITY = "StopFromAboutActivity"

    const val HOME_WORK_SELECT_RECT = "home_work_select_rect"

    // Where the shortcut creation dialog was opened from
    const val SHORTCUT_FROM_MORE = 0
    /**
     * SHORTCUT_FROM_MORE is 0 and SHORTCUT_FROM_BACK is 1. The two string tags after them cover
     * the same More and Back cases where text is needed instead of an int.
     */
    const val SHORTCUT_FROM_BACK = 1
    const val SHORTCUT_CREATE_FROM_MORE = "ShortcutDialogMore"
    const val SHORTCUT_CREATE_FROM_BACK = "ShortcutDialogBack"
    const val ENTRANCE_EXTRA_KEY = "entrance_extra_key"
    const val ENTRANCE_FROM_SHORTCUT = "shortcut"
    const val ENTRANCE_FROM_SHORTCUT_DOC_SCAN = "shortcut_scan"
    const val ENTRANCE_FROM_QUICK_SETTINGS = "quicksettings"
    const val ENTRANCE_FROM_QUICK_SETTINGS_FOURTH = "quicksettingsFourth"
    const val KEY_SHORTCUT_SHOW_DIALOG_FROM_BACK = "show_create_shortcut_dialog_from_back"
    /**
     * A custom action string without a package prefix. A receiver gets the broadcast only if its
     * filter lists this exact text.
     */
    const val SHORTCUT_ADDED_ACTION = "intent.action.SHORTCUT_ADDED"

    const val KEY_IS_SYSTEM_COMPONENT = "IS_SYSTEM_COMPONENT"
    const val KEY_MODE_CUT_BY_CLOUD = "key_mode_cut_by_cloud"
    const val MODE_CUT_BY_CLOUD = "mode_cut_by_cloud"
    const val CLOUD_ATLAS_PHOTO = "cloudAtlasPhoto"
    const val IDENTIFY_CARD = "ID_card"

    // Personalized recommendation settings keys
    const val SETTINGS_PERSONAL_RECOMMENDATION = "personalize_recommendation_state"
    const val SETTINGS_PERSONAL_RECOMMENDATION_AD = "personalize_ad_state"
    const val SETTINGS_PUSH_CHECKBOX_KEY = "push_checkbox_status"

    // IxbeTo personalization settings key
    const val SETTINGS_IXBETO_PERSONALIZE = "personalize_state"
    const val SCREENSHOT_KEY = "screenshot_recommend"
    const val GALLERY_KEY = "gallery_recommend"
    const val READ_LATER_KEY = "read_later_recommend"

    const val SETTINGS_IXBETO_IMPROVEMENT = "ixbeto_improvement"
    const val ROUTING_PATH = "routing_path"
    const val TRACKING_PATH = "textTracking"
    /**
     * deviceUuid and deviceUdid differ by one letter but are separate keys, so a slip between them
     * reads or writes the other value.
     */
    const val UUID_KEY = "deviceUuid"
    const val UDID_KEY = "deviceUdid"
    const val OAID_SETTING = "oaid_setting"
    // Status of the value-added service list
    const val VALUE_ADDED_SERVICE_LIST_STATUS = "value_added_service_list_status"

    /**
     * Time and version keys in config and cancel pairs; each of the four is its own stored entry.
     */
    const val KEY_IMPROVEMENT_CONFIG_TIME = "improvement_config_time"
    const val KEY_IMPROVEMENT_CANCEL_TIME = "improvement_cancel_time"
    const val KEY_IMPROVEMENT_CONFIG_VERSION = "improvement_config_version"
    const val KEY_IMPROVEMENT_CANCEL_VERSION = "improvement_cancel_version"

    // Disclaimer keys
    const val KEY_DISCLAIMER_OPERATION_HISTORY = "disclaimer_operation_history"
    const val KEY_DISCLAIMER_CONFIRMED_TIME = "disclaimer_confirmed_time"
    const val KEY_DISCLAIMER_CANCEL_TIME = "disclaimer_cancel_time"
    const val KEY_DISCLAIMER_CONFIRMED_VERSION = "disclaimer_confirmed_version"
    const val KEY_DISCLAIMER_CANCEL_VERSION = "disclaimer_cancel_version"
    const val KEY_DISCLAIMER_CONFIRMED_APP_VERSION = "disclaimer_confirmed_app_version"
    const val KEY_DISCLAIMER_CANCEL_APP_VERSION = "disclaimer_cancel_app_version"
    const val KEY_DISCLAIMER_CONFIRMED_AGREE = "disclaimer_confirmed_agree"

    // User agreement key
    const val KEY_USERAGREEMENT_OPERATION_HISTORY = "user_agreement_operation_history"

    /**
     * Torch states: 0 is closed and -1 is disabled. The negative disabled value cannot be mistaken
     * for the closed state.
     */
    const val TORCH_LED_CLOSED = 0
    const val TORCH_LED_DISABLE = -1

    const val COME_FROM_SETTING = "setting"
    const val JUMP_FROM_HIVISION = "hivision"

    const val IGNORE_VERSION_CODE = "ignore_version_code"

    /**
     * An Int with value 2, not a floating-point type, despite the name.
     */
    const val DOUBLE = 2
    const val DEFAULT_INDEX = 1

    const val PAGE_DETECT = "pageDetect"
    const val PAPER_RESTORE = "paper_restore"
    const val FULL_SCREEN_TRANS = "fullscreen_trans"

    /**
     * Type keys for decoded code results, compared as exact strings. They are not uniform: one
     * value is mixed case, one contains a hyphen, and one constant in the run lacks RESULT_KEY in
     * its name.
     */
    const val QRCODE_TYPE_RESULT_KEY_TEL = "tel"
    const val QRCODE_TYPE_RESULT_KEY_GEO = "geo"
    const val QRCODE_TYPE_RESULT_KEY_SMS = "sms"
    const val QRCODE_TYPE_RESULT_KEY_EMAIL = "email"
    const val QRCODE_TYPE_RESULT_KEY_URL = "url"
    const val QRCODE_TYPE_RESULT_KEY_WIFI = "wifi"
    const val QRCODE_TYPE_RESULT_KEY_WECHAT = "WeChat"
    const val QRCODE_TYPE_RESULT_KEY_TEXT = "text"
    const val QRCODE_TYPE_RESULT_KEY_CONTACT = "contact"
    const val QRCODE_TYPE_RESULT_KEY_ALIPAY = "alipay"
    const val QRCODE_TYPE_RESULT_KEY_CLOUD = "cloud"
    const val QRCODE_TYPE_RESULT_KEY_DOUYIN = "douyin"
    const val QRCODE_TYPE_RESULT_KEY_APK = "apk"
    const val QRCODE_TYPE_RESULT_KEY_EXPRESS = "express"
    const val QRCODE_TYPE_RESULT_KEY_ISBN = "isbn"
    const val QRCODE_TYPE_WECHAT_APPLET = "wechat_applet"
    const val QRCODE_TYPE_RESULT_KEY_HMS = "hms"
    const val QRCODE_TYPE_RESULT_KEY_HARMONY = "harmony_text"
    const val QRCODE_TYPE_RESULT_KEY_PRODUCT = "product"
    const val QRCODE_TYPE_RESULT_KEY_SELF_EXPRESS = "self-express"
    const val QRCODE_TYPE_RESULT_KEY_CALENDAR = "calendar"

    // WiFi QR code security types
    const val WIFI_ERROR_TYPE = -1
    /**
     * Security types: 1 open, 2 WEP, 3 WPA, 4 OWE and 5 SAE, with -1 for an unrecognised type. 0
     * is not among them, so a default-initialised Int matches none of these.
     */
    const val WIFI_SECURITY_TYPE_NOPASS = 1
    const val WIFI_SECURITY_TYPE_WEP = 2
    const val WIFI_SECURITY_TYPE_WPA = 3
    const val WIFI_SECURITY_TYPE_OWE = 4
    const val WIFI_SECURITY_TYPE_SAE = 5

    const val EXTERNAL_INTENT_TIP_RESULT = "no_app_open"
    // Add tab items
    const val TAB_ITEM_IMAGE_ID = 1

    // 字符
    const val COMMA = ","
    /**
     * One-character Strings rather than Chars, usable with String-based split and join calls.
     */
    const val RIGHT_SQUARE_BRACKETS = "]"
    const val LEFT_SQUARE_BRACKETS = "["

    const val SCAN_QR_CODE_STATUS_BUNDLE = "scanQrCodeStatus_bundle"
    const val SCAN_QR_CODE_STATUS = "scanQrCodeStatus"

    // 结果上报hitouch
    const val RESULT_FAILED = 0
    /**
     * Outcome codes: 0 is failure and 1 is success, while 2 and 3 are two distinct time-out cases.
     */
    const val RESULT_SUCCESS = 1
    const val RESULT_LOCAL_SERVICE_BIND_TIME_OUT = 2
    const val RESULT_REQUEST_TIME_OUT = 3

    const val PARTICLE_RANGE_DIVIDED_3 = 3
    const val PARTICLE_RANGE_DIVIDED_6 = 6
    /**
     * An action string in the same package namespace as PACKAGE_NAME_VASSISTANT. It resolves only
     * if a component there declares it in a filter.
     */
    const val ACTION_NAME_VASSISTANT = "com.huawei.vassistant.LAUNCHER_PERMISSION_OUTSIDE"
    // Keys used by Hivoice internal intents and their results
    const val METADATA_VASSISTANT_SUPPORT_MAP = "fusion_app_authorlist_supported"
    const val SETTINGS_KEY_VASSISTANT_SUPPORT_MAP = "fusion_app_authorization_list"
    const val INTERNAL_INTENT_RESULT_NONE = "none"
    const val INTERNAL_INTENT_RESULT = "result"
    const val INTERNAL_INTENT_RESULT_KEY_NEED_SHOW_EXTRA_CONTENT = "need_show_extra_content"
    /**
     * "not_available" contains "available", so a contains check would match both of these values;
     * only an equality check tells them apart.
     */
    const val VASSISTANT_IS_AVAILABLE = "available"
    const val VASSISTANT_IS_NOT_AVAILABLE = "not_available"

    const val INTERNAL_INTENT_RESULT_KEY_EXECUTE_CONTENT = "execute_content"
    const val INTERNAL_INTENT_RESULT_KEY_PERMISSIONS = "permissions"
    const val INTERNAL_INTENT_RESULT_KEY_ISTEXT = "isText"
    const val INTERNAL_INTENT_RESULT_KEY_CONTENT = "result_content"
    const val INTERNAL_INTENT_EXTRA_RESULT_KEY_DESCRIPTION = "result_description"
    const val INTERNAL_INTENT_RESULT_KEY_PAGE_TYPE = "full_screen_page_type"
    /**
     * An Int page type value of 1, unlike the String keys around it, so it is compared as a
     * number.
     */
    const val INTERNAL_INTENT_RESULT_VALUE_PAGE_TYPE_QR_CODE = 1
    /**
     * NO and YES are lower case, and String equality is case-sensitive, so "Yes" or "YES" matches
     * neither.
     */
    const val NO = "no"
    const val YES = "yes"
    const val KEY_USER_ALLOW_THIRDPARTY = "user_allow_thirdparty"
    const val KEY_USER_ALLOW_SHOPPING_THIRDPARTY = "user_allow_shopping_thirdparty"
    const val KEY_USER_ALLOW_WEIXIN = "user_allow_weixin"
    /**
     * Holds the same text as YES, so either constant compares equal to a stored "yes" under the
     * preceding user_allow_ keys.
     */
    const val ALLOW_THIRD_PARTY = "yes"

    const val MOSAIC = "mosaic"

    // 上报页面来源
    const val REPORT_COME_FROM_HIVISION = "hivision"

    const val NOTICE_NEW_OBJECT = "notice_new_object"
    const val NOTICE_NEW_TEXT = "notice_new_text"

    const val IS_SECURITY_LAUNCHER = "isSecurityLauncher"

    const val IXBETO = "ixbeto"
    const val IXBETO_AUTHORITY = "com.huawei.ixbeto.provider"

    const val MAIN_PAGE_TOUCH_MIN_DISTANCE = 10F
    const val CALCULATE_DIVIDER_TWO = 2
    /**
     * The number of degrees in pi radians, so degrees convert as degrees times pi divided by this
     * value; for example, 90 degrees gives 90 * pi / 180, which is pi / 2.
     */
    const val RADIANS = 180F
    const val TOUCHSLOP = 10

    // Layout grid values for pads
    const val GUTTER_NUM = 2
    /**
     * Pad grid: 12 columns in landscape and 8 in portrait, with PAD_CARD_UNIT_NUM of 6 columns per
     * card. In landscape, after PAD_LANSCAPE_LEFT_NUM of 3 columns, a card leaves 3 + 6 + 3 = 12,
     * that is 3 free columns on each side; in portrait, 6 of 8 columns leaves 2. Card widths run
     * from 480 to 840.
     */
    const val MARGIN_NUM = 2
    const val PAD_CARD_UNIT_NUM = 6
    const val PAD_CARD_WIDTH_MAX = 840
    const val PAD_CARD_WIDTH_MIN = 480
    const val PAD_LANDSCAPE_COL_NUM = 12
    const val PAD_LANSCAPE_LEFT_NUM = 3
    const val PAD_PORTRAIT_COL_NUM = 8

    const val EXTRA_IXBETO_USER_AGREEMENT = "ixbeto_user_agreement"
    const val IS_ALL_AGREE_CAMERA_AND_PRIVACY = "is_all_agree_camera_and_privacy"
    // 点击视觉卡片量
    const val HIAI_CLICK_CARD = 3019
    /**
     * A bit flag: 1 shifted left by 1 is 2, the second bit. It combines with other flags by or and
     * is tested with and, for example flags and FLAG_DUA_CHOOSER != 0.
     */
    const val FLAG_DUA_CHOOSER = 1.shl(1)

    const val ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone"
    /**
     * The standard Intent.ACTION_USER_PRESENT value, broadcast after the user unlocks the device
     * and the keyguard is gone.
     */
    const val PHONE_UNLOCKED_ACTION = "android.intent.action.USER_PRESENT"
    const val ALIPAY_CODE_SUCCESS = "ALIPAY_DEAL"
    const val ALIPAY_CODE_FAIL = "NOT_SUPPORT"
    const val ALIPAY_CODE_BACK = "alipay_code_back"
    const val INVOKE_ALIPAY_VERSION_NOT_MATCH = "ALIPAY_VERSION_UNMATCH"
    const val ALIPAY_CODE_INVOKE_ALIPAY_NOT_INSTALL = "ALIPAY_NOT_INSTALL"
    const val SBPAY_PACKAGE_NAME = "ru.nspk.sbpay"

    // 微信相关
    const val WEIXIN_PACKAGE_NAME = "com.tencent.mm"
    /**
     * Fully qualified activity class names inside the package on the line above, for
     * Intent.setClassName. Starting an explicit component that is absent or not exported fails
     * with ActivityNotFoundException or SecurityException.
     */
    const val WEIXIN_LAUNCHER_ACTIVITY_NAME = "com.tencent.mm.ui.LauncherUI"
    const val WEIXIN_CONVERSATION_ACTIVITY_NAME = "com.tencent.mm.ui.conversation.ConvBoxServiceConversationUI"
    const val WEIXIN_CHATTING_ACTIVITY_NAME = "com.tencent.mm.ui.chatting.ChattingUI"

    // QQ相关
    const val PACKAGE_NAME_QQ = "com.tencent.mobileqq"
    /**
     * Activity class names within PACKAGE_NAME_QQ, each pairing with that package for an explicit
     * Intent.
     */
    const val QQ_MAIN_ACTIVITY_NAME = "com.tencent.mobileqq.activity.SplashActivity"
    const val QQ_GROUP_ACTIVITY_NAME = "com.tencent.mobileqq.activity.ChatActivity"

    // MeeTime
    const val PACKAGE_NAME_MEE_TIME = "com.huawei.meetime"
    const val ACTIVITY_NAME_MEE_TIME = "com.huawei.message.chat.ui.MessageChatActivity"

    // Other application package names and actions
    const val APP_MARKET_PACKAGE_NAME = "com.huawei.appmarket"
    const val FASTAPP_PACKAGE_NAME = "com.huawei.fastapp"
    const val BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap"
    const val GAODE_MAP_PACKAGE_NAME = "com.autonavi.minimap"
    const val AIRSHARING_CALLER_ACTION = "com.huawei.android.airsharing.action.ACTION_DEVICE_SELECTOR"
    const val AIRSHARING_PACKAGE_NAME = "com.huawei.android.airsharing"
    const val MIRRORSHARE_CALLER_ACTION = "com.huawei.android.mirrorshare.action.ACTION_DEVICE_SELECTOR"
    const val MIRRORSHARE_PACKAGE_NAME = "com.huawei.android.mirrorshare"
    /**
     * Gallery and email apps each have several candidate package names (new, old and an
     * alternative vendor's), so one app can be installed under any of them.
     */
    const val PHOTO_NEW_PACKAGE_NAME = "com.huawei.photos"
    const val PHOTO_OLD_PACKAGE_NAME = "com.android.gallery3d"
    const val HONOR_PHOTO_NEW_PACKAGE_NAME = "com.hihonor.photos"
    const val GALLERY_AUTHORITY = "com.android.gallery3d.provider"
    const val EMAIL_PACKAGE_NAME_NEW = "com.huawei.email"
    const val EMAIL_PACKAGE_NAME_OLD = "com.android.email"
    const val HONOR_EMAIL_PACKAGE_NAME_NEW = "com.hihonor.email"
    // System property holding the email package name
    const val PROP_EMAIL_PACKAGE_NAME = "ro.packagename.email"
    /**
     * Content URI prefixes ending in a slash, so appending an id directly forms an item path.
     */
    const val CONTACTS_CONTENT_URI = "content://com.android.contacts/contacts/"
    const val YELLOW_PAGE_CONTENT_URI = "content://com.android.contacts.app/yellow_page/"
    const val TV_DETECTION_PACKAGE_NAME = "package_name"

    // 美团商家
    const val PREFERENCE_KEY_IS_FIRST_ENTER_PRIVACY_PROTECT = "is_first_enter_privacy_protect"
    // 美团购买提醒弹窗的复选框的key,表示用户未来不再提醒
    const val PREFERENCE_MEITUAN_SHOP_CONFIRM = "meituan_shop_confirm"
    /**
     * A const Boolean, so branches that test it are fixed when callers compile; changing it only
     * takes effect in recompiled code.
     */
    const val SWITCH_INTRODUCE_MEITUAN_SHOP = false
    const val PACKAGE_NAME = "pkgName"

    const val PREFERENCE_KEY_IS_CLICKED_KNOWN_OR_EXPERIENCE_BUTTON = "is_clicked_known_or_experience_button"
    const val PREFERENCE_KEY_IS_FIRST_ENTER_OBJECT_RECOGNIZE = "is_first_enter_object"
    const val PREFERENCE_KEY_IS_UPDATE_CARD_BASE_INFO = "is_update_card_base_info"
    const val PREFRENCE_KEY = "checkbox_preference"
    const val SUFFIX_IS_OPERATION_LABEL_CLICKED = "suffix_is_operation_label_clicked"
    const val SUFFIX_IS_OPERATION_LABEL_SHOWED = "suffix_is_operation_label_showed"
    const val SWITCH_LOCAL_COUNTRIE_CODE = "switch_local_country_code"

    // [图库]
    const val AR_TRANSLATE_ALIGNMENT_TIP_SHOW = "AR_TRANSLATE_ALIGNMENT_TIP_SHOW"
    const val AR_TRANSLATE_ALIGNMENT_TIP_HIDE = "AR_TRANSLATE_ALIGNMENT_TIP_HIDE"
    const val IS_NEED_STORAGE_IN_GALLERY = "needStorage"
    const val IMAGE_FROM_GALLERY = "select_image_from_gallery"
    /**
     * Two selection counts for picking images: 1 by default and 2 for the identify case.
     */
    const val GALLERY_DEFAULT_SELECT_NUMBER = 1
    const val GALLERY_IDENTIFY_SELECT_NUMBER = 2

    // 结果界面的行为埋点数据上报
    const val TRANSLATE_AR_MODE = "translate_ar_mode"
    const val TRANSLATE_MODE_BACK_TIME = "translate_mode_back_time"
    const val TRANSLATE_ORIGIN_LANG = "origin_language"
    const val TRANSLATE_TARGET_LANG = "target_language"
    const val FAST_ENGINE_UPDATE_DIALOG = "FastEngineDownloadDialog"
    /**
     * Despite the _URL suffix, these constants hold key names rather than addresses, so whatever
     * reads them has to look the actual value up.
     */
    const val HUAWEI_CONTACT_US_URL = "huawei_contact_us_url"
    const val HUAWEI_DATA_OBJECT_RIGHT_URL = "HUAWEI_DATA_OBJECT_RIGHT_URL"
    const val HUAWEI_PRIVACY_POLICY = "huawei_privacy_policy"
    const val HUAWEI_PRIVACY_POLICY_URL = "huawei_privacy_policy_url"

    // 行为埋点OPS
    const val OPS_IXBETO_ENTRANCE = "720001" // 图扫码首调用量
    /**
     * String ids: IxbeTo ones share 7200xx and the HiVision ones below use 7100xx. 720002 is
     * declared after 720006, so the numbers do not follow declaration order.
     */
    const val OPS_IXBETO_TRANSLATION_COMPLETE = "720003" // 通用页翻译完成量
    const val OPS_IXBETO_SHOPPING_COMPLETE = "720004" // 通用页购物完成SUV
    const val OPS_IXBETO_TEXT_ANALYSIS_COMPLETE = "720005" // 通用页文本解析完成量
    const val OPS_IXBETO_DIGEST_COMPLETE = "720006" // 通用页文本摘要完成量
    const val OPS_IXBETO_CONTENT_ANALYSIS_COMPLETE = "720002" // 云内容解析完成量
    const val OPS_IXBETO_GRS_REQUEST = "720007" // GRS访问量

    /**
     * The 7100xx ids skip 710004 and 710006. Because they are Strings, "710001" and the number
     * 710001 are never equal in an equality check.
     */
    const val OPS_HIVISION_ENTRANCE = "710001" // 图扫码首调用量
    const val OPS_HIVISION_CODESCAN_UPDATE_RULE = "710002" // 图扫码扫码跳转率
    const val OPS_HIVISION_TRANSLATION_COMPLETE = "710003" // 翻译通用页完成SUV
    const val OPS_HIVISION_CALORIE_COMPLETE = "710005" // 卡路里完成SUV
    const val OPS_HIVISION_JS_CARD_DOWNLOAD = "710007" // JS卡片下载量
    const val OPS_HIVISION_JS_CARD_SHOWN = "710008" // JS卡片展示量
    const val OPS_HIVISION_GRS_REQUEST = "710009" // GRS访问量

    /**
     * OPS_DEFAULT_ERROR_CODE is -1 and OPS_SUCCESS_CODE is 0, so every non-zero result differs
     * from success.
     */
    const val OPS_DEFAULT_ERROR_CODE = -1 // 行为埋点ops 默认错误码
    const val OPS_SUCCESS_CODE = 0
    // ops info的key值
    const val OPS_SERVICE_KEY = "OPERATION"

    // 识别类型的bundle键值
    const val SERVICEID_DOC = "text"
    const val AR_TRANSLATOR = "ar_translator"
    const val IMAGE_FROM_IXBETO_SCREENSHOT = "image_from_ixbeto_screenshot"

    /**
     * Another zero alongside DO_NOTHING_REQUEST_CODE, NOT_SET_ORIENTATION and TORCH_LED_CLOSED, so
     * a bare 0 on its own does not say which of them was meant.
     */
    const val INVALID = 0

    // 翻译弹窗类型
    const val TRANSLATE_TYPE = 2

    @JvmField
    val STORAGE_PERMISSION = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    val CONTACTS_PERMISSION = arrayOf(Manifest.permission.READ_CONTACTS)

    // Email package name from the system property, falling back to the old package
    @JvmField
    val EMAIL_PACKAGE_NAME: String = SdkPropertyAdapter.getPropertyOrDefault(PROP_EMAIL_PACKAGE_NAME, EMAIL_PACKAGE_NAME_OLD)

    /**
     * Holds the four add_service_ keys in the order recommendation, ad, push info, update, which
     * is not their declaration order, so code that walks the array by index sees this order.
     */
    val HIVISION_ADDITIONAL_SERVICE_STATUS_KEY_LIST = arrayOf(
        HIVISION_ADD_SERVICE_PERSONAL_RECOMMENDATION_TEMP,
        HIVISION_ADD_SERVICE_PERSONAL_AD_TEMP,
        HIVISION_ADD_SERVICE_PUSH_INFO_TEMP,
        HIVISION_ADD_SERVICE_UPDATE_TEMP
    )

    private val PRIVATE_IGNORE_THIRD_LIST = arrayOf(
        QRCODE_TYPE_RESULT_KEY_TEXT,
        QRCODE_TYPE_RESULT_KEY_WIFI,
        QRCODE_TYPE_RESULT_KEY_SELF_EXPRESS
    )

    /**
     * Five result type keys, reachable only through getIgnoreKeyGuardList. The clone it returns is
     * shallow, but the elements are immutable Strings, so a caller's edits to its copy never reach
     * this array.
     */
    private val PRIVATE_IGNORE_KEYGUARD_LIST = arrayOf(
        QRCODE_TYPE_RESULT_KEY_TEXT,
        QRCODE_TYPE_RESULT_KEY_SELF_EXPRESS,
        QRCODE_TYPE_RESULT_KEY_PRODUCT,
        QRCODE_TYPE_RESULT_KEY_ISBN,
        QRCODE_TYPE_RESULT_KEY_WIFI
    )

    // Returns a copy so callers cannot modify the shared list
    fun getIgnoreKeyGuardList(): Array<String> = PRIVATE_IGNORE_KEYGUARD_LIST.clone()

    /**
     * Each entry carries an explicit id, and declaration order does not follow id order, so an
     * entry's ordinal and id differ. Reports and stored values need the id, since inserting an
     * entry shifts the ordinals of every entry after it.
     */
    enum class SceneId(val id: Int) {
        // Example: HIVISION_ENTRANCE has ordinal 0 and id 1, while CODESCAN_SUCCESS, eighth in the
        // list, has ordinal 7 but id 24.
        HIVISION_ENTRANCE(1), // 图扫码首调用量
        SCANMODE_SELECTED(2), // 图扫码调取次数
        CODESCAN_RESULT(3), // 图扫码扫码
        // 商品购物大类二维码结果页面美团弹窗
        MEITUAN_SHOP_DIALOG(49),
        INVALIDCODE_SCAN(35), // 用户识别无效二维码
        QRTYPE_TRANSITION(36), // 二维码的跳转
        QRTYPE_BUTTON(37), // 二维码按钮点击
        CODESCAN_SUCCESS(24), // 二维码/条形码扫码成功量
        FLASH_STATE(6), // 手电灯状态
        SEGMENT_NATIVE_CARD(10),
        TRANS_CLICK_COPY(15), // 点击复制按钮
        SHOPPING_BANNER(17), // 购物banner调用量
        APP_VERSION_LOW(25), // 条形码商品应用版本过低
        APP_NOT_INSTALLED(26), // 条形码商品应用未安装
        SHOPPING_RESULT_USAGE(27), // 购物找相同服务调用次数
        SHOPPING_ITEM_LIST(31), // 购物找相同服务列表商品点击量
        SHOPPING_SCREEN_STATUS(58), // 购物找相同服务选框调整量
        SHOPPING_RESULT_CLICK(32), // 购物找相同服务结果页点击次数
        SHOPPING_RESULT_SELECTED(38), // 购物找相同服务框选点击总次数
        TRANSLATION_RESULT_USAGE(4), // 翻译结果页调用总次数
        TRANSLATION_RESULT_STATIC_USAGE(39), // 静态结果翻译完成次数
        TRANSLATION_CHECK_ORIGINTEXT(30), // 翻译结果页查看原文次数
        TRANSLATION_CHANGE_LAUGUAGE(12), // 翻译修改语言
        TRANSLATION_EXCHANGE_LANGUAGE(33), // 翻译切换源语言和目标语言
        TRANSLATION_CHANGE_PREVIEW_MODE(44), // 翻译切换预览模式
        PHOTO_TRANSLATION_RETURN(34), // 静态翻译点击返回
        OBJECT_RESULT(40), // 物品识别结果页调用总次数
        OBJECT_CARD_VIEW_INFO(41), // 物品识别查看图谱信息
        OBJECT_CARD_CLICK_CONTENT(42), // 物品识别图谱点击内容
        OBJECT_CARD_CLICK_BUTTON(43), // 物品识别图谱点击按钮
        OBJECT_CARD_START_OR_PAUSE(45), // 物品识别图谱播放或暂停
        OBJECT_CARD_APPEAR(48), // 物品识别图谱出现次数
        SWEEP_RESULT(52), // 扫描结果展示
        ABANDON_SWEEP(53), // 放弃扫描
        SWEEP_TRANSITION(54), // 扫描页面跳转
        EMAIL_NOT_INSTALLED_TIP(55), // 邮件应用未安装提示信息展示
        USER_FEEDBACK(56), // 用户反馈功能调用次数
        NETWORK_SLOW(57), // 图片上传网络较差
        TERMS_SERVICE_SELECTED(59), // 增值服务列表中条款与声明点击量
        MENU_CLICK(60), // 菜单点击次数
        OTHER_ABOUT(61), // 关于点击次数
        OTHER_IMPROVEMENT_OPEN(62),
        QUIT_HIVISION(65),
        ENTER_POWERACTIVITY(68), // 进入省电界面
        QUIT_POWERACTIVITY(69), // 退出省电界面
        FASTAPP_NOT_INSTALLED_TIP(71), // FastApp未安装提示信息展示
        CHOOSE_COUNTRY_MENU(72), // 选择国家入口
        COUNTRY_CHOOSE_ITEM(73), // 选择国家
        SEARCH_COUNTRY(74), // 国家选择搜索
        CLEAR_SEARCH_TEXT(75), // 按国家选择页面清除搜索框文本的次数
        SHOPPING_EXCEPTION(76), // 购物返回结果异常
        SHOPPING_IDENTIFYBOX_ADJUST(77), // 购物框选调整
        CAMERA_PHOTOGRAPH_CLICK(78), // 图片拍摄点击
        CALORIE_IDENTIFY_COMPLETED(64), // 卡路里能量摄入结果页调用总次数
        CALORIE_DISTANCE_REMIND(47),
        CALORIE_NO_RESULT(79), // 卡路里结果未识别提示
        GUIDE_ACTIVITY_APPEAR(80),
        CLICK_START_SCANNERACTIVITY(81),
        CLICK_MAIN_PAGE_SETTINGS(83), // 点击图扫码主界面点击设置
        CLICK_MENU_ITEM_SETTINGS(84), // 点击菜单中的设置
        CLICK_EXIT_SETTINGS(85), // 设置界面退出按钮
        CLICK_OPEN_SOURCE_NOTICE(86), // 设置界面进入开源声明界面
        CLICK_COSTUMER_PRIVACY_NOTICE(87), // 客户隐私申明进入隐私界面
        TRANSLATION_ORIENTATION_SWITCH(88), // 翻译方向选择次数
        TRANSLATION_CLICK_SHARE(90), // 翻译结果页面点击分享次数
        CLICK_PICTURE_SHOPPING(92),
        SHOPPING_CLICK_CLOSEBTN(94),
        CARD_ACTION_SHOW(63),
        CARD_ACTION_CLICK(46),
        // 物品结果页面按键的分享埋点上报
        NORMAL_RESULT_SHARE_CLICK(104),
        CALORIE_RESULT_SHARE_CLICK(105),

        HIVOICE_MODE_ENTRANCE(100), // 视觉模式接入
        HIVOICE_MODE_OBJECT_RESULT(101), // 物品页完成
        HIVOICE_MODE_CALORIE_RESULT(102), // 卡路里页面完成
        HIVOICE_MODE_QUIT_HIVISION(103), // 视觉关闭
        HIVOICE_MODE_SHOPPING(106), // hivoice购物
        HIVOICE_MODE_TRANSLATION(107), // hivoice翻译入口
        HIVOICE_MODE_SCAN(108), // hivoice扫码

        TRANSLATION_CLICK_SAVE(201), // 点击保存
        OBJECT_CLICK_SAVE(202), // 物品识别结果页点击保存
        CALORIE_CLICK_SAVE(203),

        TIP_SHOW(204), // tip 显示
        CLICK_NORMAL_CAMERA_BUTTON(205), // 点击界面上拍摄按钮

        SELECT_BITMAP(207), // 单选图片
        SELECT_BITMAP_COMNIRM(208),
        BITMAP_BIG_SMALL(209), // 过大过小图片放弃
        BITMAP_BIG_ERROR(210), // 过大过小图片报错
        SELECT_BITMAP_IDENTIFY(28), // 图库图片识别
        JINGDONG_RESULT_VIEW(213), // 商品图扫码一层页展示(京东)
        JINGDONG_ABNORMAL_RESULT_VIEW(214), // 商品图扫码结果异常页展示(京东)
        JINGDONG_CLICK_COMMODITY(215), // 商品图扫码结果点击商品(京东)
        JINGDONG_CLICK_RETURN(216), // 点击返回(京东)
        WEIXIN_TIP_SHOW(218),
        WEIXIN_THIRD_DIALOG(219),
        SHOP_EDIT_BOX(221), // 选区调整
        SHOP_FEEDBACK(222), // 反馈问题
        SHOP_SIGN_LOCATION_FIRST_DIALOG(264),
        SHOP_SIGN_LOCATION_SECOND_DIALOG(265),
        QRCODE_SCAN_ZOOM(266),
        ENTER_PRIVACY_ABOUT_ACTIVITY(268),
        PRIVACY_ABOUT_ACTIVITY_CLICK_SHOW_MORE(269),
        PRIVACY_ABOUT_ACTIVITY_DISAGREE_SHOW_DIALOG(271),
        PRIVACY_ABOUT_ACTIVITY_SHOW_UPDATE(272),
        OCR_TEXT_SELECT_SCOPE(277),
        CODE_CLOUD_ERROR(89),

        NORMAL_DRAWER_CLOSE(223), // 通用界面抽屉关闭
        CALORIE_DRAWER_CLOSE(224), // 卡路里界面抽屉关闭
        NORMAL_DRAWER_DRAG(225), // 通用界面拖动次数
        CALORIE_DRAWER_DRAG(226), // 卡路里界面抽屉拖动
        DRAWER_CLICK_HANDLE(273), // 抽屉点击把手
        PIC_NORMAL_BACK(274), // 退出图片结果界面
        NORMAL_FREEZE(275),
        NORMAL_CLICK_AR_LABEL(276), // 标签点击次数
        SOLVE_QUESTION(278),
        SLIDE_ACTION_BAR(279), // 滑动到操作条上
        SHORTCUT_CREATE(280), // 快捷方式创建量

        MULTI_SCREEN_TRANSLATE_ENTER_OR_EXIT_STATE(292), // 多屏模式翻译进出状态
        MULTI_SCREEN_TRANSLATE_ZOOM_IN_OR_ZOOM_OUT_STATE(294), // 多屏模式进入大屏/小屏的状态
        MULTI_SCREEN_TRANSLATE_CLICK_BACK(295), // 多屏模式翻译页面返回
        MULTI_SCREEN_TRANSLATE_FOLD_STATE(296), // 多屏模式翻译侧屏出现/折叠状态
        STOP_HIVISION_SERVICE(313), // 关闭图扫码按钮
        STOP_HIVISION_SERVICE_DIALOG(314), // 关闭图扫码弹窗展示
        CALORIE_CHANGE_IDENTIFY_PROVIDER(305),
        MULTICLOTHES_SHOW_MARKER(306), // 衣服标签成功展示量
        MULTICLOTHES_CLICK_MARKER(307), // 多衣标标签点击量
        HIVISION_ENTRANCE_AUTHORIZE(318), // 授权弹窗点击次数
        HIVISION_PREVIEW_PAGE_ZOOM(454), // 预览界面缩放

        // HIAI卡片上报
        HIAI_PULL_UP_PANEL(3002), // 上拉面板次数
        HIAI_SLIDE_OFFERING_LIST(3003), // 滑动服务列表
        HIAI_OCR_RESELECT_DONE(3004), // OCR识别重新选区完成量
        HIAI_PANEL_NO_RESULT(3006), // 物品识别无结果量
        HIAI_CHECKBOX_ADJUSTMENT(3007), // Checkbox调整
        HIAI_SLIDE_MASK_VIEW(3008), // 滑动MaskView次数
        HIAI_SLIDE_PANEL(3009), // 滑动面板次数
        HIAI_CLOSE_PANEL(3011), // 关闭面板
        HIAI_TEXT_COMPLETE(3012), // 文本类服务完成
        HIAI_SHOPPING_RESULT_APPEAR(3017), // 商品找相似服务结果出现的次数
        HIAI_IDENTIFY_RETURN_RESULTS(3018), // 识别服务返回结果
        // 网络接口未知网络错误上报
        HIVISION_UNKNOWN_NETWORK_ERROR(3010),

        HIVISION_SHOW_FUNCTION_BUTTON(3020), // 功能提示浮窗展示量
        HIVISION_CLICK_FUNCTION_BUTTON(3021), // 功能提示浮窗点击量
        SHOPPING_CLICK_SAVE(3027),
        SHOPPING_CLICK_SHARE(3028),
        TEXT_CLICK_SAVE(3029),
        CALORIE_SHOW_FLOAT_TEXT(3022),
        CALORIE_UNKNOWN_TOAST(79),
        CALORIE_SHOW_RESULT(3023), // 成功返回结果量
        TEXT_CLICK_SHARE(3300);
    }
}
