/*
 * Result codes for message sending, each pairing a numeric code with a brief text equal to its
 * constant name. The int constants repeat the same numbers so they can serve as switch case
 * labels, where HiActionManager maps error ids from the service back to constants; getCode on an
 * enum value is not a compile-time constant.
 */
package com.huawei.hiaction.outer;

/**
 * 
 * 消息发送返回码
 */
public enum XchannelResponseCode {

    /**
     * 发送成功
     */
    SUCCESS(200, "SUCCESS"),

    /**
     * 服务未连接
     */
    SERVICE_NOT_CONNECT(100, "SERVICE_NOT_CONNECT"),

    /**
     * 网络不可用
     */
    NETWORK_ERROR(101, "NETWORK_ERROR"),

    /**
     * 手机不可达
     */
    PUSH_UNAVAILABLE(102, "PUSH_UNAVAILABLE"),

    /**
     * 包名未注册
     */
    APP_ILLEGAL(104, "APP_ILLEGAL"),

    /**
     * 发送超时
     */
    TIMEOUT(103, "TIMEOUT"),

    /**
     * 参数错误
     */
    OUT_OF_LENGTH(512, "OUT_OF_LENGTH"),

    /**
     * 其他错误
     */
    OTHER_ERROR(400, "OTHER_ERROR");

    /**
     * 发送成功码
     */
    public static final int SUCCESS_CODE = 200;

    /**
     * 服务未连接码
     */
    public static final int SERVICE_NOT_CONNECT_CODE = 100;

    /**
     * 网络不可用码
     */
    public static final int NETWORK_ERROR_CODE = 101;

    /**
     * 发送超时码
     */
    public static final int TIMEOUT_CODE = 103;

    /**
     * 手机包不可达码
     */
    public static final int PUSH_UNAVAILABLE_CODE = 102;

    /**
     * 应用未注册码
     */
    public static final int APP_ILLEGAL_CODE = 104;

    /**
     * 消息超长码
     */
    public static final int OUT_OF_LENGTH_CODE = 512;

    /**
     * 其他错误码
     */
    public static final int OTHER_ERROR_CODE = 400;

    final private int code;

    final private String brief;

    /**
     * Returns the brief text, e.g. "TIMEOUT" for TIMEOUT.
     */
    public final String getBreif() {
        return brief;
    }

    /**
     * Numeric code, e.g. 512 for OUT_OF_LENGTH; no two constants share a code.
     */
    public final int getCode() {
        return code;
    }

    XchannelResponseCode(int code, String brief) {
        this.code = code;
        this.brief = brief;
    }

}
