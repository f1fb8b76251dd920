// Stand-in for the HiAI awareness SDK's snapshot query (vendor SDK served by no registry): the
// service id of the snapshot and its arguments, as AwarenessManager.dispatch hands them on.
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

public class AwarenessSnapshot {
    private final int serviceId;
    private final Bundle args = new Bundle();

    private AwarenessSnapshot(int serviceId) {
        this.serviceId = serviceId;
    }

    public static AwarenessSnapshot create(int serviceId) {
        return new AwarenessSnapshot(serviceId);
    }

    public AwarenessSnapshot putArg(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public int getServiceId() {
        return serviceId;
    }

    public Bundle getArgs() {
        return args;
    }
}
