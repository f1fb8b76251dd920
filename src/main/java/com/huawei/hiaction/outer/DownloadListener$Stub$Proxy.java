/*
 * Client-side Binder proxy that turns DownloadListener calls into transactions on a remote
 * IBinder. Each method obtains request and reply parcels and writes the interface token and its
 * arguments in the order DownloadListener$Stub.onTransact reads them. It then sends the matching
 * transaction code, rethrows any exception the remote side reported, and recycles both parcels in
 * finally. Calls use flag 0, so each one blocks until the remote side replies.
 */
package com.huawei.hiaction.outer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DownloadListener$Stub$Proxy implements DownloadListener {
    /**
     * Binder of the remote listener; asInterface creates this proxy only when the binder has no
     * local DownloadListener.
     */
    private IBinder mRemote;

    DownloadListener$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    /**
     * Same string the stub checks with enforceInterface; a different token makes the remote side
     * reject the call.
     */
    public String getInterfaceDescriptor() {
        return "com.huawei.hiaction.outer.DownloadListener";
    }

    @Override
    public void onProgress(int progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.hiaction.outer.DownloadListener");
            data.writeInt(progress);
            this.mRemote.transact(DownloadListener$Stub.TRANSACTION_onProgress, data, reply, 0);
            // Throws here if the remote method failed; finally still recycles both parcels.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onError(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.hiaction.outer.DownloadListener");
            data.writeInt(code);
            this.mRemote.transact(DownloadListener$Stub.TRANSACTION_onError, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onComplete(String path) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.hiaction.outer.DownloadListener");
            data.writeString(path);
            this.mRemote.transact(DownloadListener$Stub.TRANSACTION_onComplete, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean onStart(long size, String name) throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.hiaction.outer.DownloadListener");
            // size must be written before name, because the stub reads readLong and then
            // readString.
            data.writeLong(size);
            data.writeString(name);
            this.mRemote.transact(DownloadListener$Stub.TRANSACTION_onStart, data, reply, 0);
            reply.readException();
            // The stub writes 1 for true and 0 for false, and any nonzero int is read as true.
            result = (0 != reply.readInt()) ? true : false;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }
}
