package com.huawei.hiaction.outer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface through which the system action app (com.huawei.hiaction) sends
 * its messages to this app's MessageService. Only the members that the callers use; a call in the
 * same process goes straight to the implementation.
 */
public interface IMessageInterface extends IInterface {
    void dataTransmission(Callback callback) throws RemoteException;

    void sendMessage(int type, String message) throws RemoteException;

    /**
     * The binder side, as AIDL makes it.
     */
    abstract class Stub extends Binder implements IMessageInterface {
        private static final String DESCRIPTOR = "com.huawei.hiaction.outer.IMessageInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
