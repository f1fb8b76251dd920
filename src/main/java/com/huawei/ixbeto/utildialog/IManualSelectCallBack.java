/*
 * Binder interface that reports a manual choice back to the caller: onChoose carries the chosen
 * index and onDismiss signals dismissal. A receiving side subclasses Stub, whose onTransact checks
 * the interface token and routes each transaction code to the matching method. A sending side
 * passes an IBinder to asInterface and gets either the local object in the same process or a
 * proxy. The proxy writes the token and arguments into a Parcel, transacts, then rethrows any
 * remote exception from the reply. A process-wide default implementation, settable once, handles a
 * call when transact returns false.
 */
package com.huawei.ixbeto.utildialog;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IManualSelectCallBack extends android.os.IInterface {
    /**
     * Written first by the proxy and checked by enforceInterface in onTransact, so both sides must
     * use the same string.
     */
    String DESCRIPTOR = "com.huawei.ixbeto.utildialog.IManualSelectCallBack";

    void onChoose(int which) throws android.os.RemoteException;

    void onDismiss() throws android.os.RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IManualSelectCallBack {
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // asInterface skips the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IManualSelectCallBack interface,
         * generating a proxy if needed.
         */
        public static IManualSelectCallBack asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IManualSelectCallBack) {
                return (IManualSelectCallBack) iin;
            }
            return new ManualSelectCallBackProxy(obj);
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
                // Answers the framework's descriptor query without dispatching to any callback.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onChoose:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the index in the same order the proxy wrote it, after the interface
                    // token.
                    int _arg0 = data.readInt();
                    this.onChoose(_arg0);
                    // Tells the proxy's readException that the call finished without an exception.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDismiss:
                    data.enforceInterface(DESCRIPTOR);
                    this.onDismiss();
                    reply.writeNoException();
                    return true;
                default:
                    // Any other code falls through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ManualSelectCallBackProxy implements IManualSelectCallBack {
            public IBinder remote;

            public ManualSelectCallBackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onChoose(int which) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(which);
                    // A false result from transact sends the call to the default implementation,
                    // if one is set, and the reply is not read.
                    if (!remote.transact(TRANSACTION_onChoose, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().onChoose(which);
                        return;
                    }
                    // Rethrows, on this side, an exception that the remote onChoose reported in
                    // the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDismiss() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_onDismiss, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().onDismiss();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Static, so one default implementation is shared by every proxy instance.
             */
            static public IManualSelectCallBack defaultImpl;
        }

        /**
         * Codes are counted up from FIRST_CALL_TRANSACTION; the proxy and onTransact must agree on
         * these numbers.
         */
        public static final int TRANSACTION_onChoose = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onDismiss = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Accepts only the first non-null implementation: a second call throws, and null returns
         * false without storing anything.
         */
        public static boolean setDefaultImpl(IManualSelectCallBack impl) {
            if (ManualSelectCallBackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ManualSelectCallBackProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IManualSelectCallBack getDefaultImpl() {
            return ManualSelectCallBackProxy.defaultImpl;
        }
    }

    /**
     * Does nothing in both callbacks and has no binder, so asBinder returns null.
     */
    public static class Default implements IManualSelectCallBack {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onChoose(int which) throws RemoteException {

        }

        @Override
        public void onDismiss() throws RemoteException {

        }
    }
}
