// Stand-in for the HiAI awareness SDK's result of a fence request (vendor SDK served by no registry).
package com.huawei.hiai.awareness.client;

public class AwarenessResult {
    private final boolean successful;
    private final String message;

    public AwarenessResult(boolean successful, String message) {
        this.successful = successful;
        this.message = message;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public String toString() {
        return "AwarenessResult{successful=" + successful + ", message=" + message + "}";
    }
}
