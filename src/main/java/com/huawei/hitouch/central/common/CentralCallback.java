/*
 * Receives plain results, results with extra data, per-card-type data or divisions, and coded
 * errors.
 */
package com.huawei.hitouch.central.common;

public interface CentralCallback {

    void onDivide(int iCardType, String result);

    void onResult(String result);

    void onResult(String result, String strData);

    void onCardData(int iCardType, String data);

    void onError(int iCode, String strResult);
}
