// Stand-in for the HiAI awareness SDK's service connection callback (vendor SDK served by no
// registry).
package com.huawei.hiai.awareness.client;

public interface AwarenessServiceConnection {
    void onConnected();

    void onDisconnected();
}
