package com.huawei.contentsensor;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that receives an Intent, or null, delivered one way from the content side.
 */
public interface IContentReceiver extends IInterface {
    /**
     * Interface descriptor
     */
    String DESCRIPTOR = "com.huawei.contentsensor.IContentReceiver";

    /**
     * onReceive method
     *
     * @param intent intent
     * @throws RemoteException remote exception
     */
    void onReceive(Intent intent) throws RemoteException;

    class Default implements IContentReceiver {
        @Override
        public void onReceive(Intent intent) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * All Local and remote implementation will be done at Stub and its proxy inner class
     */
    abstract class Stub extends Binder implements IContentReceiver {
        public static final int TRANSACTION_onReceive = (FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }


        /**
         * Cast an IBinder object into an {@link com.huawei.contentsensor.IContentReceiver} interface,
         * generating a proxy if needed.
         * if it's the in-proc object then will be return as this or it will be returned as ContentReceiverProxy
         *
         * @param iBinder if this iBinder is local object then will return interface or ContentReceiverProxy will be return
         */
        public static IContentReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IContentReceiver) {
                return ((IContentReceiver) iInterface);
            }
            return new ContentReceiverProxy(iBinder);
        }

        public static IContentReceiver getDefaultImpl() {
            return ContentReceiverProxy.defaultImpl;
        }

        /**
         * set the default impl
         *
         */

        public static boolean setDefaultImpl(IContentReceiver iContentReceiver) {
            // The default can be set only once per process. A second call throws even with a null
            // argument.
            if (ContentReceiverProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iContentReceiver != null) {
                ContentReceiverProxy.defaultImpl = iContentReceiver;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReceive:
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent;
                    // A leading int marks presence: 0 means a null Intent, nonzero means Intent
                    // data follows. This must mirror the 1 or 0 the proxy writes.
                    if (data.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }
                    this.onReceive(intent);
                    // No reply is written, since the proxy calls one way and passes no reply
                    // parcel.
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ContentReceiverProxy implements IContentReceiver {
            public IBinder remote;
            /**
             * Process-wide fallback shared by all receiver proxies, used only when transact
             * returns false.
             */
            public static IContentReceiver defaultImpl;

            /**
             * ContentReceiverProxy
             * @param remote iBinder
             */
            public ContentReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceive(Intent intent) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        parcel.writeInt(1);
                        // Flag 0 marks the Intent as a call argument rather than a return value.
                        intent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // One-way: the call returns once it is handed to Binder, so a slow or failing
                    // receiver never blocks or throws into the sender.
                    boolean status = remote.transact(TRANSACTION_onReceive, parcel, null, FLAG_ONEWAY);
                    if (status || getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onReceive(intent);
                } finally {
                    parcel.recycle();
                }
            }
        }


    }
}
