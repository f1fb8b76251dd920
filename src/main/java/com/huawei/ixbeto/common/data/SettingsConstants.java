/*
 * Holds string keys and default values that other code uses to store and look up settings and
 * properties. The class has only public static final constants and no methods, so it has no state
 * and needs no call order. Each key is matched as written, so changing a value changes which
 * stored entry is read.
 */
package com.huawei.ixbeto.common.data;

public class SettingsConstants {

    /**
     * Shares the comm_enable prefix with five other keys here, but each string names a separate
     * entry.
     */
    public static final String IXBETO_SWITCH = "comm_enable_Ixbeto_switch_state";

    public static final String PHONE_TOKEN_KEY = "phone_token";
    public static final String RESOURCE_UPDATE_KEY = "ixbeto_user_agree_resource_update";

    public static final String ENABLE_EXPRESS_KEY = "comm_enable_1";
    public static final String ENABLE_DIGEST_KEY = "comm_enable_2";
    public static final String ENABLE_GOODS_KEY = "comm_enable_3";
    public static final String DIGEST_HISTORY = "digest_reading_position";
    public static final String IXBETO_HAS_BENN_USED = "comm_enable_Ixbeto_used";
    /**
     * These two values drop the comm_ and ixbeto naming used by the nearby keys and are kept
     * exactly as written.
     */
    public static final String IXBETO_DIGEST_HAS_POP_TIPS = "judgeDigestIntelligentTips";
    public static final String IXBETO_IM_HAS_POP_TIPS = "judgeIMSIntelligentTips";
    public static final String IXBETO_DIGEST_HAS_COLLECTED = "comm_enable_Ixbeto_collect";

    public static final String PROPERTY_KEY_COMMON_DEVICEID = "comm_deviceId";
    public static final String PROPERTY_KEY_COMMON_USERID = "comm_userId";
    public static final String PROPERTY_KEY_COMMON_PHONE = "comm_phone";
    public static final String PROPERTY_KEY_DEFAULT_URL = "comm_default_url";

    public static final String PROPERTY_KEY_SERVICE_FLAG = "serviceFlag";
    public static final String PROPERTY_KEY_BATCHSET = "batchSet";
    public static final String PROPERTY_KEY_USER_AGREEMENT_HIBOARD = "hiboard_user_agreement";
    public static final String PROPERTY_KEY_USER_AGREEMENT_IXBETO = "ixbeto_user_agreement";
    public static final String PERSIST_DATA_NAME = "common_property";

    /**
     * Every character of this default is the digit 1.
     */
    public static final String SERVICE_FLAG = "11111111111111111111111111111111111111111111111111111111111111";
    /**
     * Numeric on and off defaults, separate from the string flag above.
     */
    public static final int ENABLE_DEFAULT = 1;
    public static final int DISABLE_DEFAULT = 0;
    public static final String BING_PHONE_KEY = "bindPhone";
    public static final String UNBING_PHONE_KEY = "unbindPhone";
    public static final int ALL_CLOSED = 10000;
    public static final String PROPERTY_KEY_COMMON_CLOUDBACKUP = "comm_cloudBackup";
    public static final String DATA_TRANSMISSION = "data_transmission";
}
