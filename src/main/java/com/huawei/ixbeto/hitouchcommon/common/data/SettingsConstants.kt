/*
 * Gathers compile-time constants for the common module: a persisted data name, string keys for
 * stored properties and service switches, and default or sentinel values. Every member is a const
 * val in an object, so callers get the literal values inlined at compile time, and an edited key
 * only reaches callers once they are recompiled.
 */
package com.huawei.ixbeto.hitouchcommon.common.data

object SettingsConstants {
    /**
     * Fixed at build time, so it cannot be switched on while the app runs.
     */
    const val DEBUG = false

    const val PERSIST_DATA_NAME = "common_property"
    const val BING_PHONE_KEY = "bindPhone"
    const val UNBING_PHONE_KEY = "unbindPhone"
    const val PHONE_TOKEN_KEY = "phone_token"

    // ==== sp设置固定参数代码 ======
    const val PROPERTY_KEY_USER_AGREEMENT_HIBOARD = "hiboard_user_agreement"
    const val PROPERTY_KEY_USER_AGREEMENT_IXBETO = "ixbeto_user_agreement"
    const val PROPERTY_KEY_DEFAULT_URL = "comm_default_url"
    const val PROPERTY_KEY_COMMON_DEVICEID = "comm_deviceId"
    const val PROPERTY_KEY_COMMON_USERID = "comm_userId"
    const val PROPERTY_KEY_COMMON_PHONE = "comm_phone"
    const val PROPERTY_KEY_BATCHSET = "batchSet"
    const val PROPERTY_KEY_COMMON_CLOUDBACKUP = "comm_cloudBackup"
    /**
     * Zero serves as the invalid marker for Long values, so a real value of 0 cannot be told apart
     * from an invalid one.
     */
    const val INVALID_LONG: Long = 0

    /**
     * 服务开关
     */
    const val PROPERTY_KEY_SERVICE_FLAG = "serviceFlag"
    const val DATA_TRANSMISSION = "data_transmission"
    const val DIGEST_HISTORY = "digest_reading_position"

    /**
     * 划词智能服务开关
     */
    const val ENABLE_EXPRESS_KEY = "comm_enable_1"

    /**
     * 摘要服务开关
     */
    const val ENABLE_DIGEST_KEY = "comm_enable_2"

    /**
     * 识物开关
     */
    const val ENABLE_GOODS_KEY = "comm_enable_3"

    /**
     * 划词引导是否已使用过
     */
    const val IXBETO_HAS_BENN_USED = "comm_enable_Ixbeto_used"

    /**
     * 划词开关
     */
    const val IXBETO_SWITCH = "comm_enable_Ixbeto_switch_state"

    /**
     * 摘要是否已采集
     */
    const val IXBETO_DIGEST_HAS_COLLECTED = "comm_enable_Ixbeto_collect"

    /**
     * 摘要已弹出过跳转到摘要设置智能提示
     */
    const val IXBETO_DIGEST_HAS_POP_TIPS = "judgeDigestIntelligentTips"

    /**
     * IM跳转智能提示
     */
    const val IXBETO_IM_HAS_POP_TIPS = "judgeIMSIntelligentTips"

    /**
     * 智能图库推荐开关
     */
    const val IXBETO_GALLERY_RECOMMEND_KEY = "is_ixbeto_gallery_recommend_open"

    /**
     * 智能截屏推荐开关
     */
    const val IXBETO_SCREENSHOT_RECOMMEND_KEY = "is_ixbeto_screenshot_recommend_open"

    /**
     * 资源更新开关
     */
    const val RESOURCE_UPDATE_KEY = "ixbeto_user_agree_resource_update"

    const val FUSION_ASSISTANT_WIFI_AUTO_UPDATE_ON = "fusion_assistant_wifi_auto_update_on"

    /**
     * INVALID and DISABLE_DEFAULT are both 0, so a stored 0 reads the same either way, while
     * ENABLE_DEFAULT is 1.
     */
    const val INVALID = 0
    const val DISABLE_DEFAULT = 0
    const val ENABLE_DEFAULT = 1
    const val ALL_CLOSED = 10000
    /**
     * Both flags are strings of '0' and '1' characters; the HIVISION variant starts with two '0'
     * characters.
     */
    const val SERVICE_FLAG = "11111111111111111111111111111111111111111111111111111111111111"
    const val SERVICE_FLAG_HIVISION = "0011111111111111111111111111111111111111111111111111111111111111"

    const val INVALID_STRING = ""
}
