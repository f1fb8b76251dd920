package com.huawei.ohos.localability;

/**
 * Stand-in for the HarmonyOS form SDK's exception: a form call that failed, with its error code.
 */
public class FormException extends Exception {
    /**
     * The error codes that callers tell apart.
     */
    public enum FormError {
        INTERNAL_ERROR, START_ABILITY_FAILED, JS_FORM_CACHE_IO_ERROR, FA_NOT_INSTALLED, ABILITY_NOT_EXIST,
        MODULE_NOT_EXIST, DIMENSION_NOT_EXIST, FORM_INFO_NOT_FOUND, FORM_ID_NOT_EXIST, GET_BUNDLE_FAILED
    }

    private final FormError errorCode;

    public FormException(FormError errorCode) {
        this(errorCode, errorCode.name());
    }

    public FormException(FormError errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FormError getErrorCode() {
        return errorCode;
    }
}
