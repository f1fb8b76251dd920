/*
 * Binder interface that sends a single alert's button clicks across processes, with
 * positiveBtnClick and negativeBtnClick taking no arguments. A receiver extends Stub, and its
 * onTransact verifies the interface token before calling the method that matches the transaction
 * code. A caller wraps a received IBinder with asInterface, which returns the same-process object
 * when one is attached and otherwise a proxy. The proxy writes the token, transacts, and rethrows
 * any exception the remote side put in the reply. A default implementation can be set once per
 * process and takes over a call when transact returns false.
 */
package com.huawei.ixbeto.utildialog;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISingleAlertCallBack extends android.os.IInterface {
    /**
     * The proxy writes this token and onTransact enforces it, so sender and receiver must share
     * this exact value.
     */
    String DESCRIPTOR = "com.huawei.ixbeto.utildialog.ISingleAlertCallBack";
    void positiveBtnClick() throws android.os.RemoteException;
    void negativeBtnClick() throws android.os.RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder
            implements ISingleAlertCallBack {
        public Stub() {
            // Attaching this object under DESCRIPTOR is what lets asInterface return it directly,
            // with no proxy, inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISingleAlertCallBack interface,
         * generating a proxy if needed.
         */
        public static ISingleAlertCallBack asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISingleAlertCallBack) {
                return (ISingleAlertCallBack) iin;
            }
            return new SingleAlertCallBackProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(
                int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Replies with the descriptor for the framework's interface query and calls no
                // callback.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_positiveBtnClick:
                    // Rejects the parcel if its token does not match DESCRIPTOR before running the
                    // click handler.
                    data.enforceInterface(DESCRIPTOR);
                    this.positiveBtnClick();
                    // Marks the reply as exception-free so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_negativeBtnClick:
                    data.enforceInterface(DESCRIPTOR);
                    this.negativeBtnClick();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this interface does not define are passed to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The positive click is the first code and the negative click the second; both sides must
         * number them the same way.
         */
        public static final int TRANSACTION_positiveBtnClick = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_negativeBtnClick = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Stores the first non-null implementation only; calling again throws
         * IllegalStateException, and a null argument returns false.
         */
        public static boolean setDefaultImpl(ISingleAlertCallBack impl) {
            if (SingleAlertCallBackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                SingleAlertCallBackProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISingleAlertCallBack getDefaultImpl() {
            return SingleAlertCallBackProxy.defaultImpl;
        }

        /** Proxy implementation for ISingleAlertCallBack. */
        public static class SingleAlertCallBackProxy implements ISingleAlertCallBack {
            /**
             * The binder of the remote object; every call goes through its transact.
             */
            public IBinder remote;

            public SingleAlertCallBackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void positiveBtnClick() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // When transact reports false and a default implementation exists, the click
                    // goes to that default and the reply is skipped.
                    if (!remote.transact(TRANSACTION_positiveBtnClick, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().positiveBtnClick();
                        return;
                    }
                    // Surfaces any exception thrown by the remote handler as an exception in this
                    // caller.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void negativeBtnClick() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_negativeBtnClick, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().negativeBtnClick();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by all proxy instances because it is static; written only through
             * setDefaultImpl.
             */
            static public ISingleAlertCallBack defaultImpl;
        }
    }

    /**
     * No-op implementation of both clicks; asBinder returns null since it has no binder.
     */
    public static class Default implements ISingleAlertCallBack {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void positiveBtnClick() throws RemoteException {
            
        }

        @Override
        public void negativeBtnClick() throws RemoteException {

        }
    }
}
