// Stand-in for the HiAI vision SDK's engine-connection callback (vendor SDK served by no registry).
package com.huawei.hiai.vision.common;

public interface ConnectionCallback {
    void onServiceConnect();

    void onServiceDisconnect();
}
