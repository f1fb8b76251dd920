/*
 * Caller side of PushInterface over Binder: it keeps the remote IBinder given at construction and
 * turns each onRecvMessage call into a one-way transaction carrying the interface token, the
 * action and the message.
 */
package com.huawei.hiaction.outer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 
 * <代理>
 * Xchannel服务调用推送回调的代理,是callBack的代理，
 */
class PushInterface$Stub$Proxy implements PushInterface {
    private IBinder mRemote;

    PushInterface$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return DESCRIPTOR;
    }

    private static final String DESCRIPTOR = "com.huawei.hiaction.outer.PushInterface";

    /**
     * 透传消息推送给注册应用
     * @throws RemoteException
     */
    @Override
    public void onRecvMessage(String action, String msg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(action);
            _data.writeString(msg);
            // FLAG_ONEWAY with a null reply returns without waiting for the receiver;
            // Stub.onTransact reads the two strings back in this same order.
            mRemote.transact(PushInterface$Stub.TRANSACTION_onRecvMessage, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }
}
