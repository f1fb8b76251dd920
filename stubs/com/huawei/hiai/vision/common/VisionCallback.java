// Stand-in for the HiAI vision SDK's asynchronous result callback (vendor SDK served by no registry).
package com.huawei.hiai.vision.common;

public interface VisionCallback<T> {
    void onResult(T result);

    void onError(int errorCode);

    void onProcessing(float progress);
}
