/*
 * Holds the shared constants of the code-recognition module: failure and result codes, request
 * codes, marker strings matched in decoded URLs, cache file names, executor type keys, code type
 * labels, click ids, package names, an intent action and scan-mode values. All members are static
 * finals, and the private constructor blocks creating an instance. Several groups reuse the same
 * small numbers, so a value only has meaning inside its own group.
 */
package com.huawei.scanner.qrcodemodule.util;

/**
 * 码识别常用字符串
 *
 */
public class CodeConstantValue {
    /**
     * EMOTION_COMMODITY_FAILED and QRCODE_SCAN_SUCCESS both equal 1, and QRCODE_URL_SAFE,
     * THIRD_REQUEST_CODE and QRCODE_MODE_FROM_NORMAL all equal 0. Compare values only within the
     * group they belong to.
     */
    public static final int EMOTION_COMMODITY_FAILED = 1;

    public static final int EMOTION_NET_FAILED = 2;

    /**
     * The failure codes 101 to 103 form their own range, kept apart from the 1 and 2 failure codes
     * above.
     */
    public static final int VISIONKIT_ERROR_FAIL = 101;

    public static final int VISIONKIT_ERROR_NO_RESULT = 102;

    public static final int GALLERY_RECOGNISE_FAILED = 103;

    public static final int QRCODE_SCAN_SUCCESS = 1;

    public static final int QRCODE_RESTART_TIME = 500;

    /**
     * CheckUriSafeUtil.isUrlSafe appends this value as a path segment of the provider URI, giving
     * ".../checkurl/0".
     */
    public static final int QRCODE_URL_SAFE = 0;

    public static final int THIRD_REQUEST_CODE = 0;

    // 相机码识别页面发送二维码信息的键值
    public static final String CAMERA_SEND_QRCODE_KEY = "CameraSendQrcodeKey";

    public static final String TENCENT = "tencent";

    public static final String MEITUAN = "meituan";

    public static final String TENPAY = "tenpay";

    public static final String MOBIKE = "mobike";

    public static final String WEIXIN = "weixin";

    // 微信二维码首字符串，大部分特征串
    public static final String WEIXIN_APP = "weixin";

    public static final String WEIXIN_APP_WX_IN_MIDDLE = ".wx.";

    public static final String WEIXIN_APP_WX_AT_BEGINNING = "://wx.";

    public static final String WEIXIN_APP_WX_IN_HEAD = "wx://";

    public static final String WXP = "wxp://";

    public static final String WECHAT = "wechat";

    public static final String BUNDLE_QRCODE_SCAN_IXBETO = "qrcodehitouch";

    // 主动扫码二维码文件名
    public static final String CODE_SCAN_URL_JSON = "code_scan_url.json";

    // 二维码缓存文件名
    public static final String QUERY_FILE_NAME = "query_cache.json";

    public static final String CHECK_URI_IS_SAFETY = "check_uri_safety";

    /**
     * The executor type keys all have distinct string values, so any one of them can select
     * exactly one executor.
     */
    public static final String QRCODE_EXECUTOR_TYPE_WIFI = "executor_wifi";

    public static final String QRCODE_EXECUTOR_TYPE_TEL = "executor_tel";

    public static final String QRCODE_EXECUTOR_TYPE_EXIST_CONTACT = "executor_add_to_exist_contact";

    public static final String QRCODE_EXECUTOR_TYPE_NEW_CONTACT = "executor_new_contact";

    public static final String QRCODE_EXECUTOR_TYPE_MESSAGE = "executor_message";

    public static final String QRCODE_EXECUTOR_TYPE_WEB = "executor_web";

    public static final String QRCODE_EXECUTOR_TYPE_COPY = "executor_copy";

    public static final String QRCODE_EXECUTOR_TYPE_COPY_URL = "executor_copyurl";

    public static final String IXBETO_JUDGE_WEIXIN_CODE = "is_weixin_code";

    public static final String QRCODE_TYPE_HARMONY = "harmony_text";

    /**
     * Code type labels are compared as exact strings, and case matters. Most are upper case, but
     * QRCODE_TYPE_HARMONY, QRCODE_TYPE_EXPRESS and QRCODE_TYPE_WECHAT_APPLET are lower case or
     * hyphenated.
     */
    public static final String QRCODE_TYPE_TEXT = "TEXT";

    public static final String QRCODE_TYPE_CONTACTS = "CONTACT";

    public static final String QRCODE_TYPE_URI = "URI";

    public static final String QRCODE_TYPE_EMAIL_ADDRESS = "EMAIL_ADDRESS";

    public static final String QRCODE_TYPE_ADDRESSBOOK = "ADDRESSBOOK";

    public static final String QRCODE_TYPE_TEL = "TEL";

    public static final String QRCODE_TYPE_SMS = "SMS";

    public static final String QRCODE_TYPE_ALIPAY = "ALIPAY";

    public static final String QRCODE_TYPE_EXPRESS = "self-express";

    public static final String QRCODE_TYPE_WECHAT_APPLET = "wechat_applet";

    public static final String QRCODE_TYPE_PRODUCT = "PRODUCT";

    public static final String QRCODE_TYPE_ISBN = "ISBN";

    public static final String QRCODE_TYPE_WIFI = "WIFI";

    public static final String QRCODE_TYPE_GEO = "GEO";

    public static final String QRCODE_TYPE_CALENDAR = "CALENDAR";

    /**
     * The click ids 16, 17 and 18 are consecutive and unique within this class.
     */
    public static final int TEXT_QRCODE_COPY_CLICK_ID = 16;

    public static final int WIFI_QRCODE_CONNECT_CLICK_ID = 17;

    public static final int WEB_QRCODE_CONNECT_BUTTON_CLICK_ID = 18;

    /**
     * The request codes 121 and 122 are different from THIRD_REQUEST_CODE (0) and
     * DEFAULT_REQUEST_CODE (-1), so results for them can be told apart.
     */
    public static final int TOUCH_REQUEST_CODE = 121;
    public static final int RESULT_SHEET_REQUEST_CODE = 122;

    public static final int DEFAULT_REQUEST_CODE = -1;

    public static final int MAX_QUALITY = 100;

    // multiScanJson
    public static final String MULTI_CODE_SCAN_INFO_KEY = "multi_code_scan_info";

    // 查询是否为安全模式
    public static final String CHECK_IS_SAFE_MODE = "check_safe_mode";

    // 帐号拦截跳转
    public static final String HW_ACCOUNT_PACKAGE_NAME = "com.huawei.hwid";

    // 微联拦截跳转
    public static final String HW_WELINK_PACKAGE_NAME = "com.huawei.works";

    /**
     * A custom intent action string inside the app's own package namespace.
     */
    public static final String QRCODE_FINISH_ACTION = "com.huawei.scanner.intent.action.QRCODE_FINISH";

    //key开头http
    public static final String HTTP_CONNECTION = "http";

    //key开头https
    public static final String HTTPS_CONNECTION = "https";

    //wallet
    public static final String HW_WALLET_PACKAGE_NAME = "com.huawei.wallet";

    // 健康
    public static final String HW_HEALTH_PACKAGE_NAME = "com.huawei.health";

    //PC管家
    public static final String HW_PC_ASSISTANT_PACKAGE_NAME = "com.huawei.pcassistant";

    public static final String HIVISION_PACKAGE_NAME = "com.huawei.scanner";

    public static final String HONOR_PC_ASSISTANT_PACKAGE_NAME = "com.hihonor.pcassistant";

    public static final String HONOR_PC_ASSISTANT_ACTIVITY_NAME = "com.hihonor.pcassistant.ui.MainActivityEx";

    /**
     * The scan-mode values run from 0 to 3, from QRCODE_MODE_FROM_NORMAL to QRCODE_MODE_HI_TOUCH.
     */
    public static final int QRCODE_MODE_FROM_NORMAL = 0;

    // 图片浏览
    public static final int QRCODE_MODE_FROM_PIC = 1;

    //图库识别
    public static final int QRCODE_MODE_GALLERY_IDENTIFY = 2;

    //Hitouch识别
    public static final int QRCODE_MODE_HI_TOUCH = 3;

    public static final String ESIM_TEXT_VALUE = "esim_text_value";

    private CodeConstantValue() {
    }
}
