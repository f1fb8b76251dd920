package com.huawei.hiai.ocrcommon.utils;

/**
 * ocr_common module the result codes
 *
 */
public class ResultCodeConstants {
    /**
     * ocr_common module the result code of execution result.
     */
    public static final int RESULT_TOTAL_CODE_ERROR_PARAM = -1;
    /**
     * ocr_common module the result code of execution result.
     */
    public static final int RESULT_TOTAL_CODE_ERROR_REQUEST_FREQUENCY = 0;
    /**
     * ocr_common module the result code of execution result.
     */
    public static final int RESULT_TOTAL_CODE_OTHER_ERROR = -2;
    /**
     * ocr_common module the result code of execution result.
     */
    public static final int RESULT_TOTAL_CODE_SUCCESS = 1;
    /**
     * ocr_common module the database data error code
     */
    public static final int RESULT_CODE_ERROR_DATABASE_DATA = -1910;
    /**
     * ocr_common module the download related error code
     */
    public static final int RESULT_CODE_ERROR_CHECK_SHA256 = -1900;
    /**
     * ocr_common module the file unzip error code
     */
    public static final int RESULT_CODE_ERROR_FILE_UNZIP = -2600;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_FILE_NAME = -9;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_BACKGROUND_CONDITION_UNMET = -7;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_QUERY_INFO = -8;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_NO_NEW = -10;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_FOREGROUND_USER_CANCEL = -6;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_FOREGROUND_REQUEST_CANCELED_IN_TWO_HOURS = -5;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_FOREGROUND_CONDITION_UNMET = -4;
    /**
     * ocr_common module the download related result_code
     */
    public static final int RESULT_CODE_ERROR_NOT_SUPPORT_DOWNLOAD = -3;
    /**
     * ocr_common module the download related error code
     */
    public static final int RESULT_CODE_ERROR_DOWNLOAD_LONG = -406;
    /**
     * ocr_common module the download related error code
     */
    public static final int RESULT_CODE_ERROR_DOWNLOAD_NET_IO = -405;
    /**
     * ocr_common module the download related error code
     */
    public static final int RESULT_CODE_ERROR_DOWNLOAD_FILE_IO = -404;
    /**
     * ocr_common module the download related error code
     */
    public static final int RESULT_CODE_ERROR_DOWNLOAD_STOP = -403;
    /**
     * ocr_common module the download related error code
     */
    public static final int RESULT_CODE_ERROR_DOWNLOAD_CONN = -402;
    /**
     * ocr_common module the download related error code
     */
    public static final int RESULT_CODE_ERROR_DOWNLOAD_INIT = -401;

    /*****************algo result code**************/
    /**
     * this sdk isn't ready to match hardware
     */
    public static final int AIRESULT_UNSUPPORTED = -2;
    /**
     * this sdk object hasn't called or call fail
     */
    public static final int AIRESULT_LIBRARY_FAILED = -4;
    /**
     * this sdk couldn't get permission will be perform
     */
    public static final int AIRESULT_NO_PERMMISION = -5;
    /**
     * user request plugin pending update
     */
    public static final int AIRESULT_PLUGIN_PENDING_UPDATE = -6;
    /**
     * this sdk couldn't perform at a short time
     */
    public static final int AIRESULT_FREQUENT_OPERATION = -7;
    /**
     * this sdk module couldn't install online
     */
    public static final int AIRESULT_INSTALL_FAILURE = -8;
    /**
     * network unconnected on running engine
     */
    public static final int AIRESULT_NETWORK_UNCONNECTED = -9;
    /**
     * the model has downloaded, unnecessary to repeat download
     */
    public static final int AIRESULT_NO_REPEAT_DOWNLOAD = -10;
    /**
     * query result fail
     */
    public static final int AIRESULT_QUERY_FAIL = -11;
    /**
     * resource installing failed
     */
    public static final int AIRESULT_RESOURCE_PLUGIN_INSTALL_FAIL = -14;
    /**
     * resource installed
     */
    public static final int AIRESULT_RESOURCE_INSTALLED = -15;
    /**
     * plugin package is installing
     */
    public static final int AIRESULT_RESOURCE_PLUGIN_INSTALLING = 10;
    /**
     * async mode
     */
    public static final int AIRESULT_ASYNC_MODE = 700;
    /**
     * this sdk object has called before. but repeat call
     */
    public static final int AIRESULT_ENGINE_HAS_USED = 1;
    /**
     * this sdk couldn't acquire resource file
     */
    public static final int AIRESULT_RESOURCE_ACQUIRE_FILE = -13;
    /**
     * malloc memory allocated fail
     */
    public static final int AIRESULT_MEMORY_ALLOC_ERROR = -3;
    /**
     * this sdk has exception and the services was abnormal shutdown
     */
    public static final int AIRESULT_AIENGINE_CLOSED = -10;
    /**
     * this sdk has done unknow error occured (unknown)
     */
    public static final int AIRESULT_UNKOWN = -1;
    /**
     * this sdk has done succeed (success)
     */
    public static final int AIRESULT_SUCCESS = 0;
    /**
     * Input-check codes sit in the 2xx range. 200 and 201 report illegal or null input, while 210
     * and 211 report a valid or resize outcome, so callers cannot treat every 2xx value as a
     * failure. The groups in this class reuse numbers: 0 is AIRESULT_SUCCESS but also
     * RESULT_TOTAL_CODE_ERROR_REQUEST_FREQUENCY. A code must therefore be compared only against
     * constants of the group that produced it.
     */
    public static final int AIRESULT_INPUT_ILLEGAL = 200;
    /**
     * Null input has its own code, one above the general AIRESULT_INPUT_ILLEGAL, so callers can
     * tell a missing input from a malformed one.
     */
    public static final int AIRESULT_INPUT_ILLEGAL_NULL = 201;
    /**
     * Resize (211) is one above AIRESULT_INPUT_VALID (210), so the two stay adjacent. Keep new
     * input outcomes inside the 2xx block and off values already used here.
     */
    public static final int AIRESULT_INPUT_RESIZE = 211;
    /**
     * Valid input is a success-style outcome even though it lies in the input block, and it is
     * distinct from AIRESULT_SUCCESS (0).
     */
    public static final int AIRESULT_INPUT_VALID = 210;
    /**
     * failed.
     */
    public static final int AIRESULT_FAILED = 101;
    /**
     * timeout.
     */
    public static final int AIRESULT_TIMEOUT = 102;

    /**
     * NPU Computer version exception
     */
    public static final int AIRESULT_CV_NPU_ERROR = 1001;

    /**
     * This constant uses the AIPROCESS prefix rather than AIRESULT, yet sits one below
     * AIRESULT_CV_NPU_ERROR (1001) in the 1000 range. Keep both values distinct from the 2000 and
     * 3000 codes below when adding to this range.
     */
    public static final int AIPROCESS_DIALOG_SHOW = 1000;

    /**
     * user call times limit reached
     */
    public static final int AIRESULT_CALL_TIMES_LIMIT = 2002;

    /**
     * getting the cloud result failed
     */
    public static final int AIRESULT_GET_CLOUD_RESULT_FAIL = 3002;

    /**
     * interrupted by a higher priority request
     */
    public static final int AIRESULT_INTERRUPT_BY_HIGH_PRIORITY = 3001;

    /**
     * user cancelled
     */
    public static final int AIRESULT_USER_CANCELLED = 3000;

    /**
     * model exception
     */
    public static final int AIRESULT_MODEL_EXCEPTION = 600;
    /**
     * model is not exist
     */
    public static final int AIRESULT_MODEL_NON_EXISTED = 601;
    /**
     * load model failed
     */
    public static final int AIRESULT_MODEL_LOAD_FAILED = 602;
    /**
     * service binding exception
     */
    public static final int AIRESULT_SERVICE_BIND_EXCEPTION = 500;

    /**
     * service binding disconnected
     */
    public static final int AIRESULT_SERVICE_BIND_EXCEPTION_DISCONNECT = 521;

    /**
     * service binding connected
     */
    public static final int AIRESULT_SERVICE_BIND_CONNECTED = 522;
}
