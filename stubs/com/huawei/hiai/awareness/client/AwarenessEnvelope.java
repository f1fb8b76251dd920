// Stand-in for the HiAI awareness SDK's envelope, the answer to a snapshot query (vendor SDK served
// by no registry): its arguments ("Code", "Content").
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

public class AwarenessEnvelope {
    private final Bundle args;

    public AwarenessEnvelope(Bundle args) {
        this.args = args;
    }

    public Bundle getArgs() {
        return args;
    }
}
