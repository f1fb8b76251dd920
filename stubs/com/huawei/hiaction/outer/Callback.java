package com.huawei.hiaction.outer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the system action app's (com.huawei.hiaction) AIDL result callback, which that app
 * hands to this app's message binder. Only the member that the callers use; a call in the same
 * process goes straight to the implementation.
 */
public interface Callback extends IInterface {
    void onResult(int code, String result) throws RemoteException;

    /**
     * The binder side, as AIDL makes it.
     */
    abstract class Stub extends Binder implements Callback {
        private static final String DESCRIPTOR = "com.huawei.hiaction.outer.Callback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
