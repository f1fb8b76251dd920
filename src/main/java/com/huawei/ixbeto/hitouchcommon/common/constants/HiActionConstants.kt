/*
 * Gathers URL paths, package names, broadcast action strings, key strings and integer result and
 * service codes as compile-time constants. Because each is a const val, Kotlin inlines its value
 * into every caller, so a changed value takes effect only after dependent code is recompiled.
 */
package com.huawei.ixbeto.hitouchcommon.common.constants

object HiActionConstants {
    const val GOMAP_URL_PATH = "/gotomap"
    const val GOTAXI_URL_PATH = "/gototaxi"
    const val LAUNCHAPP_URL_PATH = "/launchapp"

    const val HIBOARD_PACKAGENAME = "com.huawei.intelligent"
    const val IXBETO_PACKAGENAME = "com.huawei.ixbeto"
    const val PUSH_EXPRESS_ACTION = "com.huawei.hiaction.EXPRESS"
    const val PUSH_DIGEST_ACTION = "com.huawei.hiaction.DIGEST"
    const val PUSH_UNBINDPHONE_ACTION = "com.huawei.hiaction.central.unbindphone"
    const val PUSH_ACCESSKEY = "hiactionAK"
    const val SCENE_BINDPHONE = "bindphone"
    const val IGNORE_GEOFENCING = "geoFencing"
    const val VALID_POINTS_NUM = 2
    const val PROPERTY_UPDATE_DEVICEINFO = "property_update_deviceinfo"
    const val XCHANNEL_UPLOAD_CHANELID = "property_upload_channelId"
    const val MESSAGE_PIPE_ACTION = "com.huawei.hiaction.MESSAGE_PIPE"
    const val MESSAGE_PIPE_KEY = "destaction"
    const val MESSAGE_PIPE_MESSAGE = "message"
    /**
     * These five actions share a prefix unlike the other actions, so any sender or receiver
     * elsewhere must use the identical string, character for character.
     */
    const val IXBETO_SWITCH_ACTION = "com.huawei.hiaciton.ixbeto_switch"
    const val IXBETO_DIGEST_COLLECT_ACTION = "com.huawei.hiaciton.Ixbeto_collect"
    const val IXBETO_HASBEEN_USED_ACTION = "com.huawei.hiaciton.Ixbeto_used"
    const val IXBETO_IM_HAS_POP_TIPS_ACTION = "com.huawei.hiaciton.judgeIMSIntelligentTips"
    const val IXBETO_DIGEST_HAS_POP_TIPS_ACTION = "com.huawei.hiaciton.judgeDigestIntelligentTips"
    const val USER_AGREEMENT_ACTION = "com.huawei.hiaction.user_agreement"
    const val BING_PHONE_ACTION = "com.huawei.hiaction.bindphone"
    const val BROADCAST_EXPRESS_CABINET = "com.huawei.hiaction.express_cabinet"
    const val ENABLE_CARD_ACTION = "com.huawei.hiaction.enablecard"
    const val USER_XCHANNEL_READY_ACTION = "com.huawei.hiaction.xchannel_ready"
    const val CHANNELID_KEY = "channelId"
    /**
     * Success shares the value 0 with HIACTION_SERVICE_START, so a bare 0 cannot tell a result
     * code from a service id.
     */
    const val HIACTION_REQUEST_SUCCESS = 0
    const val HIACTION_SERVICE_START = 0
    /**
     * Express, digest and goods take 1, 2 and 3, which lie between the start value 0 and the end
     * value 20.
     */
    const val HIACTION_SERVICE_EXPRESS = 1
    const val HIACTION_SERVICE_DIGEST = 2
    const val HIACTION_SERVICE_GOODS = 3
    const val HIACTION_SERVICE_END = 20
    /**
     * Request errors run consecutively from 101 to 110, so a new code here needs an unused number.
     */
    const val HIACTION_REQUEST_ERROR = 101
    const val HIACTION_REQUEST_EXIST = 102
    const val HIACTION_REQUEST_LIMIT = 103
    const val HIACTION_ILLEGAL_PHONE_NUMBER = 104
    const val HIACTION_ERROR_VERIFY_CODE = 105
    const val HIACTION_REQUEST_MAX_SIZE = 106
    const val HIACTION_REQUEST_UNKNOW_SCENE = 107
    const val HIACTION_REQUEST_TYPE_ERROR = 108
    const val HIACTION_REQUEST_IMEI_ERROR = 109
    const val HIACTION_REQUEST_PERMISSION = 110
    /**
     * Codes from 1001 up are not listed in numeric order (1020 follows 1090), so check all of them
     * before picking a new number.
     */
    const val HIACTION_OCR_RECOGNITION = 1001
    const val HIACTION_TEXT_RECOGNITION = 1002
    const val HIACTION_BIND_PHONE_REPEAT_ERROR = 1010
    const val HIACTION_REQUEST_PARAM_ERROR = 1090
    const val HIACTION_REQUEST_PHONE_TOKEN_ERROR = 1020
    const val HIACTION_BIND_OVER_FIVE = 1040
    const val HIACTION_BIND_OVER_HUNDRED = 1050
    /**
     * Likewise 520 to 524 are out of order, with 523 placed last.
     */
    const val HIACTION_NETWORK_UNAVAILABLE = 520
    const val HIACTION_SERVICE_DISCONNECTED = 521
    const val HIACTION_SERVICE_CONNECTED = 522
    const val HIACTION_INNER_ERROR = 524
    const val HIACTION_REQUEST_ERROR_PARAMERROR = 523
    const val IM_SCREEN = 0
    const val DIGEST_SCREEN = 1
}
