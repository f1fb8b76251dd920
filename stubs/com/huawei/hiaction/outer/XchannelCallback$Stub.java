package com.huawei.hiaction.outer;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the binder side of XchannelCallback, as AIDL makes it.
 */
public abstract class XchannelCallback$Stub extends Binder implements XchannelCallback {
    private static final String DESCRIPTOR = "com.huawei.hiaction.outer.XchannelCallback";

    public XchannelCallback$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
