/*
 * Defines the integer result codes and JSON keys used by the text detectors. OCRDetector returns
 * 101 for a failed service call, 201 for missing input and 700 when results come later through a
 * callback. convertResult looks up COMMON_TEXT to find the recognized text inside the service's
 * JSON result. Codes in the 1100 to 1400 range, per their comments, describe cloud-side failures
 * such as empty responses, network errors and IO errors.
 */
package com.huawei.hiai.vision.text;

/**
 * 定义VisonOCR返回的错误码，其中包含成功和失败的错误码。
 */
public class OCRResultCode {
    /**
     * Also the code returned by a blocking detect that succeeds.
     */
    public static final int AIRESULT_SUCCESS = 0;

    /**
     * OCR引擎初始化失败
     */
    public static final int AIRESULT_FAILED = 101;

    /**
     * OCR输入不合法，参数为空
     */
    public static final int AIRESULT_INPUT_ILLEGAL_NULL = 201;

    /**
     * OCR异步执行中
     */
    public static final int AIRESULT_ASYNC_MODE = 700;

    /**
     * OCR公有云返回的文本为空
     */
    public static final int AIRESULT_RESPONSE_DATA_NULL = 1101;

    public static final int AIRESULT_ASYNC_REQUESTID_ERROR = 1102;

    public static final int AIRESULT_GRS_NULL = 1103;

    public static final int AIRESULT_NUMBERFORMAT_ERROR = 1104;

    public static final int AIRESULT_TEXT_NULL = 1105;

    public static final int AIRESULT_JSONSYNTAX_ERROR = 1106;

    /**
     * 公有云返回的结果码异常
     */
    public static final int AIRESULT_CONNECT_ERROR = 1201;

    /**
     * 公有云服务发生网络连接异常
     */
    public static final int AIRESULT_SOCKET_ERROR = 1202;

    /**
     * 公有云服务发生IO异常
     */
    public static final int AIRESULT_IO_ERROR = 1203;

    public static final int AIRESULT_UNKNOWN_HOST_ERROR = 1301;

    public static final int AIRESULT_PARSING_ERROR = 1302;

    public static final int AIRESULT_RESPONSE_TIMEOUT = 1401;

    public static final int AIRESULT_INTERRUPTED_TIMEOUT = 1402;

    /**
     * ENGINE RETURN RESULT KEY
     */
    public static final String RESULT_CODE = "resultCode";

    /**
     * ENGINE RETURN RESULT
     */
    public static final String COMMON_TEXT = "common_text";

    /**
     * ENGINE RETURN TEXT
     */
    public static final String TEXT = "text";
}
