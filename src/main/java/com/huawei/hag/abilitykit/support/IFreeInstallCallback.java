/*
 * Delivers download progress and a final result code back across a binder to the side that passed
 * the callback to IFreeInstall. The receiving side extends Stub, and its asBinder result travels
 * inside the IFreeInstall parcel. The sending side wraps that binder with Stub.asInterface and
 * calls onDownloadProgress and onResult. Proxy writes the ints in the same order that
 * Stub.onTransact reads them before calling the subclass. Both calls are two-way, so the sender
 * waits for each reply. A default implementation, set once, handles calls whose transact returns
 * false.
 */
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFreeInstallCallback extends IInterface
{
    abstract static class Stub extends Binder implements IFreeInstallCallback
    {
        /**
         * Proxy writes this as the interface token, and onTransact and queryLocalInterface both
         * check it, so every side must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IFreeInstallCallback";
        /**
         * The Proxy passes these codes to transact and onTransact dispatches on them, so both
         * ends of the call must use the same values.
         */
        public static final int TRANSACTION_onDownloadProgress = 2;
        public static final int TRANSACTION_onResult = 1;

        public Stub()
        {
            // Attaching under DESCRIPTOR lets asInterface in the same process return this object
            // rather than a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IFreeInstallCallback asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A non-null local interface of another type fails the instanceof check and gets
            // wrapped in a Proxy instead.
            if (localInterface != null && (localInterface instanceof IFreeInstallCallback))
                return (IFreeInstallCallback)localInterface;
            else
                return new Proxy(binder);
        }

        public static IFreeInstallCallback getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IFreeInstallCallback impl)
        {
            // A second call throws even when impl is null. Passing null on the first call leaves
            // the field unset and returns false.
            if (Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null)
            {
                Proxy.sDefaultImpl = impl;
                return true;
            } else
            {
                return false;
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code) {
                case TRANSACTION_onResult:
                    // Each case checks the interface token before reading, so a parcel written
                    // under another descriptor fails before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    onResult(resultCode);
                    // Without this marker the Proxy's readException would not return normally.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onDownloadProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // The two ints arrive as current then total, the order
                    // Proxy.onDownloadProgress writes them; for example, 40 of 100 arrives as 40
                    // then 100.
                    int current = data.readInt();
                    int total = data.readInt();
                    onDownloadProgress(current, total);
                    reply.writeNoException();
                    return true;

                // Reply with the descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

            }
            // Codes not matched above go to Binder, which handles platform transactions and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
         }

        public static class Proxy implements IFreeInstallCallback
        {
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public void onDownloadProgress(int current, int total)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(current);
                    data.writeInt(total);
                    // When transact returns false and a default is registered, the default
                    // receives the same arguments instead. Without a default, the reply is read as
                    // usual.
                    if (!mRemote.transact(Stub.TRANSACTION_onDownloadProgress, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        Stub.getDefaultImpl().onDownloadProgress(current, total);
                        return;
                    }
                    // Rethrows an exception written by the Stub, and returns normally after
                    // writeNoException.
                    reply.readException();
                } finally
                {
                    // Recycling in finally returns both parcels on every exit, including the early
                    // return after the default runs.
                    reply.recycle();
                    data.recycle();
                }
                return;
            }

            public void onResult(int resultCode)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (!mRemote.transact(Stub.TRANSACTION_onResult, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        Stub.getDefaultImpl().onResult(resultCode);
                        return;
                    }
                    reply.readException();
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return;
            }

            private IBinder mRemote;
            /**
             * Public and static, so this single default is shared by every Proxy and is the same
             * field that Stub's getter and setter use.
             */
            public static IFreeInstallCallback sDefaultImpl;

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }
        }

    }

    public abstract void onDownloadProgress(int current, int total) throws RemoteException;

    public abstract void onResult(int resultCode) throws RemoteException;

    /**
     * No-op implementation: both callbacks ignore their arguments, and asBinder returns null, so
     * there is no binder to send.
     */
    public static class Default implements IFreeInstallCallback
    {
        public IBinder asBinder()
        {
            return null;
        }

        public void onDownloadProgress(int current, int total)
                throws RemoteException
        {
        }

        public void onResult(int resultCode)
                throws RemoteException
        {
        }
    }

}
