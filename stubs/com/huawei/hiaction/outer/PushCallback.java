package com.huawei.hiaction.outer;

/**
 * Stand-in for the action SDK's callback of a pushed message on a registered topic (the SDK wraps
 * it in a PushInterface$Stub for the action app).
 */
public interface PushCallback {
    void onRecvMessage(String action, String msg);
}
