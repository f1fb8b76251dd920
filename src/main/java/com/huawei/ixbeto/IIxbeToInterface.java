/*
 * Defines a two-call binder interface for starting IxbeTo, either from a package name with an
 * optional bitmap or from a package name with text. Stub is the receiving side: onTransact checks
 * the token, reads the arguments, and calls the implementation. asInterface returns the local
 * object when the binder is in the same process and otherwise wraps it in BinderProxy, which
 * writes the parcel and sends the transaction. Default is an implementation that does nothing and
 * can be installed with setDefaultImpl as a fallback.
 */
package com.huawei.ixbeto;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for starting IxbeTo. Both sides must agree on DESCRIPTOR, on the transaction
 * codes, and on the order in which arguments are written to the parcel.
 */
public interface IIxbeToInterface extends IInterface {
    /**
     * BinderProxy writes this as the interface token, and enforceInterface in onTransact checks
     * it, so a transaction carrying a different token fails.
     */
    public static final String DESCRIPTOR = "com.huawei.ixbeto.IIxbeToInterface";

    void startIxbeTo(String packageName, Bitmap bitmap) throws RemoteException;

    void startIxbeToByNlp(String packageName, String text) throws RemoteException;

    public static abstract class Stub extends Binder implements IIxbeToInterface {
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION.
         */
        public static final int TRANSACTION_startIxbeTo = 1;
        public static final int TRANSACTION_startIxbeToByNlp = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registering this under DESCRIPTOR is what lets asInterface return it directly instead of
         * a proxy within the same process.
         */
        public Stub() {
            attachInterface(this, IIxbeToInterface.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; a local object that does not implement this interface
         * still gets wrapped in a proxy.
         */
        public static IIxbeToInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IIxbeToInterface.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IIxbeToInterface)) {
                return new BinderProxy(iBinder);
            }
            return (IIxbeToInterface) queryLocalInterface;
        }

        public static IIxbeToInterface getDefaultImpl() {
            return BinderProxy.defaultImpl;
        }

        /**
         * A null argument returns false without setting anything, but once a default is set, any
         * further call throws, even with null.
         */
        public static boolean setDefaultImpl(IIxbeToInterface iIxbeToInterface) {
            if (BinderProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iIxbeToInterface == null) {
                return false;
            } else {
                BinderProxy.defaultImpl = iIxbeToInterface;
                return true;
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION answers with the descriptor.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(IIxbeToInterface.DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_startIxbeTo) {
                data.enforceInterface(IIxbeToInterface.DESCRIPTOR);
                // An int flag comes before the bitmap: nonzero means a Bitmap follows and zero
                // means null, matching what BinderProxy.startIxbeTo writes.
                startIxbeTo(data.readString(), data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != TRANSACTION_startIxbeToByNlp) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(IIxbeToInterface.DESCRIPTOR);
                startIxbeToByNlp(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
        }

        public static class BinderProxy implements IIxbeToInterface {
            /**
             * Static, so every proxy in the process shares it.
             */
            public static IIxbeToInterface defaultImpl;
            public IBinder remote;

            public BinderProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.huawei.ixbeto.IIxbeToInterface
            public void startIxbeTo(String packageName, Bitmap bitmap) throws RemoteException {
                // Both parcels are taken from the pool and recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIxbeToInterface.DESCRIPTOR);
                    data.writeString(packageName);
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The call is redirected to the local default only when transact returns
                    // false, meaning the remote did not handle the code, and a default is set.
                    // Otherwise readException rethrows any exception the remote side wrote.
                    if (this.remote.transact(Stub.TRANSACTION_startIxbeTo, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().startIxbeTo(packageName, bitmap);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.ixbeto.IIxbeToInterface
            public void startIxbeToByNlp(String packageName, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIxbeToInterface.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(text);
                    if (this.remote.transact(Stub.TRANSACTION_startIxbeToByNlp, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().startIxbeToByNlp(packageName, text);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Every method does nothing, and asBinder returns null.
     */
    public static class Default implements IIxbeToInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.ixbeto.IIxbeToInterface
        public void startIxbeTo(String packageName, Bitmap bitmap) throws RemoteException {
        }

        @Override // com.huawei.ixbeto.IIxbeToInterface
        public void startIxbeToByNlp(String packageName, String text) throws RemoteException {
        }
    }
}
