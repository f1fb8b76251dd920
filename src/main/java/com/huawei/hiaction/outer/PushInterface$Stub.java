/*
 * Receiving-side Binder base for PushInterface: a subclass implements onRecvMessage, and
 * onTransact unpacks incoming parcels into that call. asInterface turns a received IBinder into a
 * PushInterface, giving back the local object when it is in this process and a Proxy otherwise, so
 * callers use one type either way.
 */
package com.huawei.hiaction.outer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PushInterface$Stub extends Binder implements PushInterface {

    private static final String DESCRIPTOR = "com.huawei.hiaction.outer.PushInterface";

    public PushInterface$Stub() {
        super();
        // Registering under DESCRIPTOR lets queryLocalInterface find this object, so asInterface
        // returns it directly instead of wrapping it.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.huawei.hiaction.outer.PushInterface
     * interface, generating a proxy if needed.
     */
    public static PushInterface asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof PushInterface))) {
            return ((PushInterface) iin);
        }
        return new PushInterface$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onRecvMessage: {
                // Rejects parcels whose interface token differs from DESCRIPTOR; no reply is
                // written, matching the one-way Proxy call.
                data.enforceInterface(DESCRIPTOR);
                String _arg_action = data.readString();
                String _arg_msg = data.readString();
                this.onRecvMessage(_arg_action, _arg_msg);
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    static final int TRANSACTION_onRecvMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
