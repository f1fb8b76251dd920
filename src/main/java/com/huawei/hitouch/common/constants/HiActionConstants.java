/*
 * Groups constants shared across the module. Integer result codes use 0 for success, with 1xx, 52x
 * and 10xx families for request errors, service or network states, and binding or recognition
 * outcomes. Integer service type ids and screen ids sit alongside intent action strings, URL path
 * segments, and intent or property key names. HiActionSettings uses the express and digest service
 * ids directly and returns the values of HIACTION_REQUEST_ERROR and
 * HIACTION_REQUEST_ERROR_PARAMERROR as literals.
 */
package com.huawei.hitouch.common.constants;

public class HiActionConstants {
    public static final String BING_PHONE_ACTION = "com.huawei.hiaction.bindphone";
    public static final String BROADCAST_EXPRESS_CABINET = "com.huawei.hiaction.express_cabinet";
    public static final String CHANNELID_KEY = "channelId";
    /**
     * DIGEST_SCREEN and IM_SCREEN are screen ids, 1 and 0, and are separate from the service type
     * ids further down.
     */
    public static final int DIGEST_SCREEN = 1;
    /**
     * HiActionSettings.notifyChange sends this action as a local broadcast with the extras key,
     * type and enable when the express switch changes.
     */
    public static final String ENABLE_CARD_ACTION = "com.huawei.hiaction.enablecard";
    public static final String GOMAP_URL_PATH = "/gotomap";
    public static final String GOTAXI_URL_PATH = "/gototaxi";
    /**
     * This block holds the phone-binding outcome codes, placed in the 10xx range apart from the
     * 1xx request codes.
     */
    public static final int HIACTION_BIND_OVER_FIVE = 1040;
    public static final int HIACTION_BIND_OVER_HUNDRED = 1050;
    public static final int HIACTION_BIND_PHONE_REPEAT_ERROR = 1010;
    public static final int HIACTION_ERROR_VERIFY_CODE = 105;
    public static final int HIACTION_ILLEGAL_PHONE_NUMBER = 104;
    public static final int HIACTION_INNER_ERROR = 524;
    public static final int HIACTION_NETWORK_UNAVAILABLE = 520;
    public static final int HIACTION_OCR_RECOGNITION = 1001;
    /**
     * HiActionSettings.bindPhone returns this value, 101, when the phone is empty or rejected.
     */
    public static final int HIACTION_REQUEST_ERROR = 101;
    /**
     * HiActionSettings.getTypeEnable returns this value, 523, for a service type of 0 or below.
     */
    public static final int HIACTION_REQUEST_ERROR_PARAMERROR = 523;
    public static final int HIACTION_REQUEST_EXIST = 102;
    public static final int HIACTION_REQUEST_IMEI_ERROR = 109;
    public static final int HIACTION_REQUEST_LIMIT = 103;
    public static final int HIACTION_REQUEST_MAX_SIZE = 106;
    public static final int HIACTION_REQUEST_PARAM_ERROR = 1090;
    public static final int HIACTION_REQUEST_PERMISSION = 110;
    public static final int HIACTION_REQUEST_PHONE_TOKEN_ERROR = 1020;
    /**
     * HiActionSettings.bindPhone and both unbindPhone methods return this value on success.
     */
    public static final int HIACTION_REQUEST_SUCCESS = 0;
    public static final int HIACTION_REQUEST_TYPE_ERROR = 108;
    public static final int HIACTION_REQUEST_UNKNOW_SCENE = 107;
    public static final int HIACTION_SERVICE_CONNECTED = 522;
    /**
     * Digest id 2 becomes the key comm_enable_2. notifyChange mirrors that key into
     * Settings.Global and does not broadcast it.
     */
    public static final int HIACTION_SERVICE_DIGEST = 2;
    public static final int HIACTION_SERVICE_DISCONNECTED = 521;
    public static final int HIACTION_SERVICE_END = 20;
    /**
     * Express id 1 becomes the key comm_enable_1. notifyChange turns that key into an
     * ENABLE_CARD_ACTION broadcast.
     */
    public static final int HIACTION_SERVICE_EXPRESS = 1;
    public static final int HIACTION_SERVICE_GOODS = 3;
    public static final int HIACTION_SERVICE_START = 0;
    public static final int HIACTION_TEXT_RECOGNITION = 1002;
    public static final String HIBOARD_PACKAGENAME = "com.huawei.intelligent";
    public static final String IXBETO_DIGEST_COLLECT_ACTION = "com.huawei.hiaciton.Ixbeto_collect";
    public static final String IXBETO_DIGEST_HAS_POP_TIPS_ACTION = "com.huawei.hiaciton.judgeDigestIntelligentTips";
    public static final String IXBETO_HASBEEN_USED_ACTION = "com.huawei.hiaciton.Ixbeto_used";
    public static final String IXBETO_IM_HAS_POP_TIPS_ACTION = "com.huawei.hiaciton.judgeIMSIntelligentTips";
    public static final String IXBETO_PACKAGENAME = "com.huawei.hitouch";
    /**
     * notifyChange broadcasts this action locally for the key comm_enable_Ixbeto_switch_state,
     * with the string extra "value".
     */
    public static final String IXBETO_SWITCH_ACTION = "com.huawei.hiaciton.ixbeto_switch";
    public static final String IGNORE_GEOFENCING = "geoFencing";
    public static final int IM_SCREEN = 0;
    public static final String LAUNCHAPP_URL_PATH = "/launchapp";
    public static final String MESSAGE_PIPE_ACTION = "com.huawei.hiaction.MESSAGE_PIPE";
    public static final String MESSAGE_PIPE_KEY = "destaction";
    public static final String MESSAGE_PIPE_MESSAGE = "message";
    public static final String PROPERTY_UPDATE_DEVICEINFO = "property_update_deviceinfo";
    public static final String PUSH_ACCESSKEY = "hiactionAK";
    public static final String PUSH_DIGEST_ACTION = "com.huawei.hiaction.DIGEST";
    public static final String PUSH_EXPRESS_ACTION = "com.huawei.hiaction.EXPRESS";
    public static final String PUSH_UNBINDPHONE_ACTION = "com.huawei.hiaction.central.unbindphone";
    public static final String SCENE_BINDPHONE = "bindphone";
    public static final String USER_AGREEMENT_ACTION = "com.huawei.hiaction.user_agreement";
    public static final String USER_XCHANNEL_READY_ACTION = "com.huawei.hiaction.xchannel_ready";
    public static final int VALID_POINTS_NUM = 2;
    public static final String XCHANNEL_UPLOAD_CHANELID = "property_upload_channelId";
}
