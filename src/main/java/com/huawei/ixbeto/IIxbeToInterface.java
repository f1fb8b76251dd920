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
    public static final String DESCRIPTOR = "com.huawei.ixbeto.IIxbeToInterface";

    void startIxbeTo(String str, Bitmap bitmap) throws RemoteException;

    void startIxbeToByNlp(String str, String str2) throws RemoteException;

    public static abstract class Stub extends Binder implements IIxbeToInterface {
        public static final int TRANSACTION_startIxbeTo = 1;
        public static final int TRANSACTION_startIxbeToByNlp = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, IIxbeToInterface.DESCRIPTOR);
        }

        public static IIxbeToInterface asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IIxbeToInterface.DESCRIPTOR);
            // In the same process the local object is returned, and calls skip parceling.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IIxbeToInterface)) {
                return new BinderProxy(iBinder);
            }
            return (IIxbeToInterface) queryLocalInterface;
        }

        public static IIxbeToInterface getDefaultImpl() {
            return BinderProxy.defaultImpl;
        }

        /**
         * Can succeed only once. A second call throws even when its argument is null, and a null
         * argument on the first call returns false without setting anything.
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, which answers with the descriptor.
            if (i == 1598968902) {
                parcel2.writeString(IIxbeToInterface.DESCRIPTOR);
                return true;
            } else if (i == 1) {
                parcel.enforceInterface(IIxbeToInterface.DESCRIPTOR);
                // The int written before the bitmap marks null: 0 means absent, anything else
                // means a bitmap follows.
                startIxbeTo(parcel.readString(), parcel.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(parcel) : null);
                parcel2.writeNoException();
                return true;
            } else if (i != 2) {
                // Unknown codes fall through to Binder's own handling.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel.enforceInterface(IIxbeToInterface.DESCRIPTOR);
                startIxbeToByNlp(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            }
        }

        public static class BinderProxy implements IIxbeToInterface {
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
            public void startIxbeTo(String str, Bitmap bitmap) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IIxbeToInterface.DESCRIPTOR);
                    obtain.writeString(str);
                    if (bitmap != null) {
                        obtain.writeInt(1);
                        bitmap.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // A false return from transact means the remote did not handle the code. The
                    // call then goes to the default implementation if one is set; otherwise
                    // readException rethrows any exception from the remote side.
                    if (this.remote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().startIxbeTo(str, bitmap);
                    }
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // the call throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.huawei.ixbeto.IIxbeToInterface
            public void startIxbeToByNlp(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IIxbeToInterface.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (this.remote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().startIxbeToByNlp(str, str2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it has no remote side.
     */
    public static class Default implements IIxbeToInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.ixbeto.IIxbeToInterface
        public void startIxbeTo(String str, Bitmap bitmap) throws RemoteException {
        }

        @Override // com.huawei.ixbeto.IIxbeToInterface
        public void startIxbeToByNlp(String str, String str2) throws RemoteException {
        }
    }
}
