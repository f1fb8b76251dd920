/*
 * Defines the integer status codes for recognition requests as named constants running from 0 for
 * success to 9 for internal error, so callers can compare a returned code against a name instead
 * of a bare number.
 */
package com.huawei.scanner.hwclassify.bean;

/**
 * 错误码bean信息
 *
 **/
public final class ErrorCode {
    /**
     * 没有错误，请求成功状态码
     */
    public static final int ERROR_SUCCESS = 0;

    /**
     * 一般错误状态码
     */
    public static final int ERROR_FAIL = 1;

    /**
     * 网络错误状态码，包括耗时过多
     */
    public static final int ERROR_NETWORK = 2;

    /**
     * 当前返回结果和上次不同，服务端可在接下来回调
     */
    public static final int ERROR_DIFF_RETURN = 3;

    /**
     * 没有检测到文字，不适用于菜品识别
     */
    public static final int ERROR_FOOD = 4;

    /**
     * 部分成功,但仍可回调
     */
    public static final int ERROR_SUCCESS_PARTIAL = 5;

    /**
     * 定位服务不可用（对于LBS服务和地标服务）
     */
    public static final int ERROR_LOCATION_UNAVAILABLE = 6;

    /**
     * 本地服务绑定超时
     */
    public static final int ERROR_LOCAL_SERVICE_BIND_TIME_OUT = 7;

    /**
     * 请求超时
     */
    public static final int ERROR_REQUEST_TIME_OUT = 8;

    /**
     * AI内部错误 未知错误码
     */
    public static final int INTERNAL_ERROR = 9;

    /**
     * Private, so the class cannot be instantiated and serves only as a holder of static
     * constants.
     */
    private ErrorCode() {
    }
}
