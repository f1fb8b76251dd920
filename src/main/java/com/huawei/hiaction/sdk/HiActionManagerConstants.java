/*
 * Integer codes and string keys shared by the SDK. Of these, the manager and its connection use
 * the two service connection codes, reported to the init callback, and API_VERSION, the version
 * assumed before the service reports its own; the rest carry no logic here.
 */
package com.huawei.hiaction.sdk;

/**
 * Holds only static constants.
 */
public class HiActionManagerConstants {

    public static final int HIACTION_REQUEST_SUCCESS = 0;

    public static final int HIACTION_REQUEST_ERROR = 101;

    public static final int HIACTION_REQUEST_EXIST = 102;

    public static final int HIACTION_REQUEST_LIMIT = 103;

    public static final int HIACTION_ILLEGAL_PHONE_NUMBER = 104;

    public static final int HIACTION_ERROR_VERIFY_CODE = 105;

    public static final int HIACTION_REQUEST_MAX_SIZE = 106;

    public static final int HIACTION_REQUEST_UNKNOW_SCENE = 107;

    public static final int HIACTION_REQUEST_ERROR_PARAMERROR = 523;

    public static final int HIACTION_SERVICE_EXPRESS = 1;

    public static final int HIACTION_SERVICE_DIGEST = 2;

    public static final int HIACTION_SERVICE_GOODS = 3;

    public static final int HIACTION_BIND_PHONE_V2_ERROR = 1010;
    /**
     * hiaction内部错误
     */
    public static final int HIACTION_INNER_ERROR = 524;

    public static final String PROPERTY_KEY_COMMON_PHONE = "comm_phone";

    public static final String PROPERTY_KEY_COMMON_CLOUDBACKUP = "comm_cloudBackup";

    public static final String PROPERTY_KEY_COMMON_DEVICEID = "comm_deviceId";

    public static final String PROPERTY_KEY_COMMON_USERID = "comm_userId";

    public static final String PROPERTY_KEY_BATCHSET = "comm_batchSet";

    public static final String PERSIST_DATA_NAME = "common_property";

    /**
     * Initial mServiceVersion; replaced by getVersion() on each successful connect, so it reflects
     * the service only after the first connection.
     */
    public static final String API_VERSION = "2.1.1";

    /**
     * 网络不可用
     */
    public static final int HIACTION_NETWORK_UNAVAILABLE = 520;

    /**
     * 服务已经断开
     */
    public static final int HIACTION_SERVICE_DISCONNECTED = 521;

    /**
     * 服务已经连接
     */
    public static final int HIACTION_SERVICE_CONNECTED = 522;
}
