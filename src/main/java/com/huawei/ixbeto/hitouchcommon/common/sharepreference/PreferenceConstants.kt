package com.huawei.ixbeto.hitouchcommon.common.sharepreference

/**
* 偏好设置的键名及取值常量，配合PreferenceUtil读写使用
*/
object PreferenceConstants {
    /** 优化版常用存储Preference名称 */
    const val IXBETO_PREFERENCE_FILE_NAME = "ixbeto_preferences"

    /** 一键功能是否开启 */
    const val PREFERENCE_KEY_IXBETO_STATE = "ixbeto_state"

    /** 一键功能上一次退出时间 */
    const val PREFERENCE_KEY_IXBETO_LAST_QUICK_EXIT = "ixbeto_last_quick_exit"

    /** 一键功能指令标记资源更新状态 */
    const val PREFERENCE_KEY_IXBETO_RESOURCE_UPDATE_STATE = "ixbeto_resource_update_state"

    /** 一键触发间隔适应次数 */
    const val PREFERENCE_KEY_IXBETO_TRIGGER_TIME_ADAPTION_COUNT = "ixbeto_trigger_time_adaption_count"

    /** 存放一键功能弹窗时间 */
    const val IXBETO_TRIGGER_TIME = "ixbeto_triggerTime"

    /** 存放一键功能服务条款是否同意过 */
    const val PREFERENCE_KEY_SERVICE_TERMS_AGREEMENT = "ixbeto_service_terms_agreement"

    /** 前后两版一键条款内容是否一致 */
    const val PREFERENCE_KEY_AGREED_APP_VERSION = "agreed_terms_app_version"

    /** 记录同意的一键条款版本 */
    const val PREFERENCE_KEY_AGREED_SERVICE_TERMS_VERSION = "agreed_terms_agreement_version"

    /** 记录同意的一键融合条款版本 */
    const val PREFERENCE_KEY_AGREED_FUSION_SERVICE_TERMS_VERSION = "agreed_fusion_terms_agreement_version"

    /** 用户同意一键条款版本的时间 */
    const val PREFERENCE_KEY_AGREED_SERVICE_TERMS_TIME = "agreed_terms_agreement_time"

    /** 记录不同意的一键条款版本 */
    const val PREFERENCE_KEY_DISAGREED_SERVICE_TERMS_VERSION = "disagreed_terms_agreement_version"

    /** 用户不同意一键条款版本的时间 */
    const val PREFERENCE_KEY_DISAGREED_SERVICE_TERMS_TIME = "disagreed_terms_agreement_time"

    /** 前后两版一键条款内容是否一致 */
    const val PREFERENCE_KEY_DISAGREED_APP_VERSION = "disagreed_terms_app_version"

    /** 同意的服务协议版本 */
    const val PREFERENCE_KEY_AGREED_AGREEMENT_VERSION = "agreed_user_agreement_version"

    /** 不同意的服务协议版本 */
    const val PREFERENCE_KEY_DISAGREED_AGREEMENT_VERSION = "disagreed_user_agreement_version"

    /** 是否允许跳转the other app */
    const val PREFERENCE_KEY_USER_ALLOW_GOTO_THIRD_APP = "user_allow_goto_third_app"

    /** 存放识屏设置 */
    const val PREFERENCE_KEY_TEXT_SETTING = "text_advance_setting"

    /** 文字的服务条款是否同意过 */
    const val PREFERENCE_KEY_GOTO_THIRD_APP_AGREEMENT = "ixbeto_goto_third_app_agreement"

    /** 前后两版的服务协议内容是否一致 */
    const val PREFERENCE_KEY_USERAGREEMENT_AGREED_APP_VERSION = "agreed_agreement_app_version"

    /** 服务协议不同意按钮 */
    const val PREFERENCE_KEY_USERAGREEMENT_DISAGREED_APP_VERSION = "disagreed_agreement_app_version"

    /** 用户同意服务协议的时间 */
    const val PREFERENCE_KEY_AGREED_AGREEMENT_TIME = "agreed_user_agreement_time"

    /** 用户不同意服务协议的时间 */
    const val PREFERENCE_KEY_DISAGREED_AGREEMENT_TIME = "disagreed_user_agreement_time"

    /** HiAi Notification被关闭的次数 */
    const val PREFERENCE_KEY_NOTIFI_HAIAI_CLOSED_TIMES = "notify_hiai_closed_times"

    /** 淘宝码规则库 */
    const val PREFERENCE_KEY_TAOBAO_PATTERN_RULE = "taobao_pattern_rule"

    /** 淘宝码规则库版本 */
    const val PREFERENCE_KEY_TAOBAO_PATTERN_COUNT = "taobao_pattern_count"

    /** 淘宝码规则库更新时间 */
    const val PREFERENCE_KEY_TAOBAO_PATTERN_LAST_UPDATE_TIME = "taobao_pattern_last_update_time"

    /** 一键如服务条款关闭状态 */
    const val IXBETO_ENABLED_YES = 1

    /**
     * With IXBETO_ENABLED_YES, these are the two int values stored under IXBETO_ENABLED: 1 for
     * enabled, 0 for not.
     */
    const val IXBETO_ENABLED_NO = 0

    /**
     * This key is separate from PREFERENCE_KEY_IXBETO_STATE. It holds an int (0 or 1), while
     * getIxbeToState reads a boolean from "ixbeto_state", so the two are read and written
     * independently.
     */
    const val IXBETO_ENABLED = "ixbeto_enabled"

    /** 指令标记资源更新开关状态 */
    const val IXBETO_RESOURCE_UPDATE_ENABLED_NO = 0

    /**
     * This follows the same 0/1 pattern as the IXBETO_ENABLED pair, although the two constants
     * are declared in the opposite order.
     */
    const val IXBETO_RESOURCE_UPDATE_ENABLED_YES = 1

    /**
     * This int switch (0 or 1) is distinct from PREFERENCE_KEY_IXBETO_RESOURCE_UPDATE_STATE, the
     * boolean read by getIxbeToResourceUpdateState. Writing one key does not change the other.
     */
    const val IXBETO_RESOURCE_UPDATE_ENABLED = "ixbeto_resource_update_enabled"

    /** 合作伙伴 taxi hwlive 手动选择 */
    const val PREFERENCE_KEY_SERVER_CP_TAXI_HWLIVE_MANUAL_SELECTION = "cp_hwlive_manual_selection"

    /** 合作伙伴 分享微信 手动选择 */
    const val PREFERENCE_KEY_SERVER_CP_SHARE_WECHAT_MANUAL_SELECTION = "cp_wechat_manual_selection"

    /** 合作伙伴 分享微博 手动选择 */
    const val PREFERENCE_KEY_SERVER_CP_SHARE_WEIBO_MANUAL_SELECTION = "cp_weibo_manual_selection"

    /** 合作伙伴 高德地图 手动选择 */
    const val PREFERENCE_KEY_SERVER_CP_MAP_GAODE_MANUAL_SELECTION = "cp_gaode_manual_selection"

    /** 合作伙伴 百度地图 手动选择 */
    const val PREFERENCE_KEY_SERVER_CP_MAP_BAIDU_MANUAL_SELECTION = "cp_baidu_manual_selection"

}
