// Stand-in for the HiAI awareness SDK's result callback (vendor AIDL interface served by no registry).
package com.huawei.hiai.awareness.client;

public interface OnResultListener {
    void onResult(AwarenessResult result);

    /** Base for in-process implementations, as the AIDL stub is for remote ones. */
    abstract class Stub implements OnResultListener {
    }
}
