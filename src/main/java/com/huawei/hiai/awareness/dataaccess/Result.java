package com.huawei.hiai.awareness.dataaccess;

import android.os.Bundle;

/**
 * awareness result definition.
 *
 */
public class Result {
    private static final int SUCCESS_CODE = 0;

    private static final String REASON = "reason";

    private static final String RESULT = "result";

    private static final int ERROR_RESULT_CONNECT_SERVER = 1001;

    private static final int ERROR_RESULT_NOT_SUPPORT = 1002;

    /**
     * paramError and paramSizeError share this code, so callers can tell them apart only by the
     * reason text.
     */
    private static final int ERROR_RESULT_PARAM_CHECK_FAIL = 1107;
    // Specified input param over limit
    private static final int PARAM_SIZE_ERROR = 1107;

    private static final int DEFAULT_ERROR_CODE_OLD_VERSION = -1;

    private Result() {
    }

    /**
     * Every bundle built here has both keys, so isSuccess reads it in the new format.
     */
    private static Bundle build(int code, String reason) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT, code);
        bundle.putString(REASON, reason);
        return bundle;
    }

    /**
     * connect server error.
     *
     * @return result bundle
     */
    public static Bundle connectServerError() {
        return error(ERROR_RESULT_CONNECT_SERVER, "Service connection failed.");
    }

    private static Bundle error(int code, String reason) {
        return build(code, reason);
    }

    /**
     * if bundle have result success
     *
     * @param bundle bundle
     * @return boolean
     */
    public static boolean isSuccess(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // A bundle without REASON is read as an old-provider reply whose RESULT is a boolean. A
        // missing RESULT counts as failure.
        if (!bundle.containsKey(REASON)) {
            // For old version provider: only return boolean type
            return bundle.getBoolean(RESULT, false);
        }
        // Success only when RESULT is 0; a missing RESULT reads as -1, a failure.
        return (bundle.getInt(RESULT, DEFAULT_ERROR_CODE_OLD_VERSION) == SUCCESS_CODE);
    }

    /**
     * not support
     *
     * @return Bundle
     */
    public static Bundle notSupport() {
        return error(ERROR_RESULT_NOT_SUPPORT, "The server does not support this function.");
    }

    /**
     * error param
     * @return error param
     */
    public static Bundle paramError() {
        return error(ERROR_RESULT_PARAM_CHECK_FAIL, "The parameter check failed.");
    }

    /**
     * Error specific params' size
     * @return return info
     */
    public static Bundle paramSizeError() {
        return error(PARAM_SIZE_ERROR, "max count");
    }

    /**
     * serverReturn null
     *
     * @return Bundle
     */
    public static Bundle serverReturnNull() {
        // A null reply from the server gets the same code and reason as a connection failure.
        return connectServerError();
    }

    /**
     * success
     *
     * @return Bundle
     */
    public static Bundle success() {
        return build(SUCCESS_CODE, "success");
    }
}
