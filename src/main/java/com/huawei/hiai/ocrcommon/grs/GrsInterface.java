package com.huawei.hiai.ocrcommon.grs;

/**
 * GrsInterface
 *
 */
public interface GrsInterface {
    /**
     * onGrsResult
     * @param url grs url
     */
    void onGrsResult(String url);
}
