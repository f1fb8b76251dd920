/*
 * Callback that receives the URL found by the asynchronous lookup in GrsProcess.
 */
package com.huawei.hiai.vision.text.cloud;

public interface GrsInterface {
    void onGrsResult(String url);
}
