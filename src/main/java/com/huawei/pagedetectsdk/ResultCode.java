/*
 * Ten-digit string status codes that detection code writes into an ErrorCodesBean; SUCCESS marks
 * completion and the others name distinct failure kinds.
 */
package com.huawei.pagedetectsdk;

public class ResultCode {
    public static final String SUCCESS = "0000000000";
    public static final String MODEL_FAILED = "0000000001";
    public static final String INPUT_PARAMS_INVALID = "0000000002";
    public static final String SO_FAILED = "0000000003";
    public static final String OCR_RESULT_CODE_ERROR ="0000000004";
    public static final String ROI_RESULT_CODE_ERROR ="0000000005";
}
