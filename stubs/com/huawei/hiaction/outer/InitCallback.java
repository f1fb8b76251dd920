package com.huawei.hiaction.outer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the system action app's (com.huawei.hiaction) AIDL callback that reports the end of
 * its initialisation. Only the member that the callers use.
 */
public interface InitCallback extends IInterface {
    void onResult(int code, String rootPath) throws RemoteException;

    /**
     * The binder side, as AIDL makes it.
     */
    abstract class Stub extends Binder implements InitCallback {
        private static final String DESCRIPTOR = "com.huawei.hiaction.outer.InitCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
