package com.huawei.calendarbubble.cloud;

/**
 * OCR返回值
 */
public class OCRResultCode {
    /**
     * 结果码键
     */
    public static final String RESULT_CODE = "resultCode";

    /**
     * 文字识别结果键
     */
    public static final String TEXT = "text";

    /**
     * 返回的json中文本的标识支持的入参
     */
    public static final String COMMON_TEXT = "common_text";

    /**
     * 输入参数非法或为空的错误码
     */
    public static final int AIRESULT_INPUT_ILLEGAL_NULL = 201;

    /**
     * 失败返回错误码
     */
    public static final int AIRESULT_FAILED = 101;

    /**
     * 请求返回数据为空的错误码
     */
    public static final int AIRESULT_RESPONSE_DATA_NULL = 1101;

    /**
     * 异步请求requestId错误码
     */
    public static final int AIRESULT_ASYNC_REQUESTID_ERROR = 1102;

    /**
     * GRS地址为空的错误码
     */
    public static final int AIRESULT_GRS_NULL = 1103;

    /**
     * 数字转化错误码
     */
    public static final int AIRESULT_NUMBERFORMAT_ERROR = 1104;

    /**
     * TEXT值为空的错误码
     */
    public static final int AIRESULT_TEXT_NULL = 1105;

    /**
     * json解析错误码
     */
    public static final int AIRESULT_JSONSYNTAX_ERROR = 1106;

    /**
     * 连接服务器错误码
     */
    public static final int AIRESULT_CONNECT_ERROR = 1201;

    /**
     * Socket异常错误码
     */
    public static final int AIRESULT_SOCKET_ERROR = 1202;

    /**
     * IO错误码
     */
    public static final int AIRESULT_IO_ERROR = 1203;

    /**
     * 未知主机错误码
     */
    public static final int AIRESULT_UNKNOWN_HOST_ERROR = 1301;

    /**
     * 返回数据解析错误码
     */
    public static final int AIRESULT_PARSING_ERROR = 1302;

    /**
     * 请求超时的错误码
     */
    public static final int AIRESULT_RESPONSE_TIMEOUT = 1401;

    /**
     * 请求中断的错误码
     */
    public static final int AIRESULT_INTERRUPTED_TIMEOUT = 1402;

    /**
     * 成功返回码
     */
    public static final int AIRESULT_SUCCESS = 0;

    /**
     * 异步模式
     */
    public static final int AIRESULT_ASYNC_MODE = 700;
}
