/*
 * Binder interface that sends one int result of a digest copy across processes. Stub is the
 * receiving side: onTransact unpacks transaction 1 and calls copyDigestResult. asInterface returns
 * the local object when the binder is in the same process, and otherwise wraps it in
 * CopyDigestCallbackProxy, which writes the descriptor and the int into a Parcel and transacts.
 * Default is an implementation that does nothing, and setDefaultImpl can install one fallback that
 * the proxy calls when a transaction returns false.
 */
package com.huawei.ixbeto.digestmodule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICopyDigestCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.ixbeto.digestmodule.ICopyDigestCallback";

    void copyDigestResult(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements ICopyDigestCallback {
        public static final int TRANSACTION_copyDigestResult = 1;

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return the Stub itself, so
            // same-process callers avoid parceling.
            attachInterface(this, ICopyDigestCallback.DESCRIPTOR);
        }

        public static ICopyDigestCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ICopyDigestCallback.DESCRIPTOR);
            // A remote binder, or a local one of another type, is wrapped in a proxy.
            if (iin == null || !(iin instanceof ICopyDigestCallback)) {
                return new CopyDigestCallbackProxy(obj);
            }
            return (ICopyDigestCallback) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_copyDigestResult) {
                // INTERFACE_TRANSACTION is answered with the descriptor so the caller can check
                // which interface it reached.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(ICopyDigestCallback.DESCRIPTOR);
                return true;
            }
            // enforceInterface rejects a parcel that was not written with this descriptor token;
            // the int is then read in the same order the proxy wrote it.
            data.enforceInterface(ICopyDigestCallback.DESCRIPTOR);
            copyDigestResult(data.readInt());
            // The proxy's readException reads this marker; without it the caller would misread the
            // reply.
            reply.writeNoException();
            return true;
        }

        public static class CopyDigestCallbackProxy implements ICopyDigestCallback {
            /**
             * Static, so every proxy shares the one fallback installed through setDefaultImpl.
             */
            public static ICopyDigestCallback sDefaultImpl;
            public IBinder mRemote;

            public CopyDigestCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.huawei.ixbeto.digestmodule.ICopyDigestCallback
            public void copyDigestResult(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICopyDigestCallback.DESCRIPTOR);
                    data.writeInt(result);
                    // transact returns false when the remote does not handle the code; then a set
                    // fallback receives the same result locally, and otherwise the reply is
                    // checked for an exception.
                    if (this.mRemote.transact(Stub.TRANSACTION_copyDigestResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().copyDigestResult(result);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * May succeed only once: any call after a fallback is set throws, even with null, while a
         * null first call returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(ICopyDigestCallback impl) {
            if (CopyDigestCallbackProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                CopyDigestCallbackProxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static ICopyDigestCallback getDefaultImpl() {
            return CopyDigestCallbackProxy.sDefaultImpl;
        }
    }

    public static class Default implements ICopyDigestCallback {
        @Override // com.huawei.ixbeto.digestmodule.ICopyDigestCallback
        public void copyDigestResult(int result) throws RemoteException {
        }

        @Override // com.huawei.ixbeto.digestmodule.ICopyDigestCallback, android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
