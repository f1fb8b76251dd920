package com.huawei.ixbeto.hiactionability.central.common;

import com.huawei.hag.abilitykit.proguard.OcrResult;

/**
 * Central callback interface.
 */
public interface CentralCallback {
    /**
     * Interface to receive result calls.
     *
     * @param result     The result msg.
     */
    void onResult(String result);

    /**
     * Interface to receive data calls.
     *
     * @param resultCode The data Code.
     * @param result     The data msg.
     */
    void onResult(String resultCode, String result);

    /**
     * Interface to receive card data calls.
     *
     * @param report     Whether to report.
     * @param data       Card data.
     */
    void onCardData(int report, String data);

    /**
     * Interface to receive error calls.
     *
     * @param errorCode The error code.
     * @param errorMsg  The error msg.
     */
    void onError(int errorCode, String errorMsg);

    /**
     * Interface to receive OCR entity result.
     *
     * @param errorCode The error Code.
     * @param ocrResult the OCR result which include OCR messages.
     */
    void onOcrResult(int errorCode, OcrResult ocrResult);
}
