/*
 * Carries three operations (free install, silent install and an installed check) between processes
 * over a binder. A caller gets an IFreeInstall from Stub.asInterface: the Stub subclass itself
 * when it lives in the same process, and otherwise a Proxy. Each Proxy method writes the interface
 * token and its arguments into a parcel, sends them under a fixed transaction code and reads back
 * an exception marker; isHapInstalled also reads an int. Stub.onTransact checks the token, reads
 * the arguments in the same order, calls the abstract method and writes the reply. A process-wide
 * default implementation, set once, takes over when transact returns false.
 */
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFreeInstall extends IInterface
{
    /**
     * Service side: a subclass supplies the three operations, and this class turns incoming
     * transactions into calls on them.
     */
    abstract static class Stub extends Binder implements IFreeInstall
    {
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IFreeInstall";
        /**
         * The Proxy passes these codes to transact and onTransact dispatches on them, so both
         * ends of the call must use the same values.
         */
        public static final int TRANSACTION_freeInstall = 1;
        public static final int TRANSACTION_isHapInstalled = 3;
        public static final int TRANSACTION_silentInstallSafely = 2;
        
        public Stub()
        {
            // Registering this object under DESCRIPTOR lets asInterface in the same process return
            // it directly, with no parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IFreeInstall asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // If a different interface type is registered under this descriptor, the instanceof
            // check fails and the binder is wrapped in a Proxy instead.
            if (localInterface != null && (localInterface instanceof IFreeInstall))
                return (IFreeInstall)localInterface;
            else
                return new Proxy(binder);
        }

        public static IFreeInstall getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is stored, any later call throws, even with null. Passing null before
         * then stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IFreeInstall impl)
        {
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

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)throws RemoteException
        {
            switch(code) {
                case TRANSACTION_freeInstall:
                    // Each case checks the interface token first, so a parcel written under
                    // another descriptor fails here before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    String packageName = data.readString();
                    String moduleName = data.readString();
                    String params = data.readString();
                    // The callback arrives as a binder and is wrapped back into an
                    // IFreeInstallCallback; a null binder yields a null callback.
                    freeInstall(mode, packageName, moduleName, params, com.huawei.hag.abilitykit.support.IFreeInstallCallback.Stub.asInterface(data.readStrongBinder()));
                    // Writing the no-exception marker is what lets the Proxy's readException
                    // return normally.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_silentInstallSafely:
                    data.enforceInterface(DESCRIPTOR);
                    int silentMode = data.readInt();
                    String silentParams = data.readString();
                    silentInstallSafely(silentMode, silentParams, com.huawei.hag.abilitykit.support.IFreeInstallCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case TRANSACTION_isHapInstalled:
                     data.enforceInterface(DESCRIPTOR);
                     String hapPackageName = data.readString();
                     String hapModuleName = data.readString();
                     boolean installed = isHapInstalled(hapPackageName, hapModuleName);
                     reply.writeNoException();
                     // The boolean travels as the int 1 or 0, and the Proxy treats any non-zero
                     // value as true.
                     reply.writeInt(installed ? 1 : 0);
                     return true;

                // Reply with the descriptor
                case INTERFACE_TRANSACTION:
                     reply.writeString(DESCRIPTOR);
                     return true;
                default:
                // Unknown codes go to Binder, which handles the platform's own transactions and
                // returns false for the rest.
                return super.onTransact(code, data, reply, flags);
           }
        }

        /**
         * Client side: each call is marshalled into a parcel and sent to mRemote.
         */
        public static class Proxy implements IFreeInstall
        {
            public void freeInstall(int mode, String packageName, String moduleName, String params, IFreeInstallCallback callback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeString(packageName);
                    data.writeString(moduleName);
                    data.writeString(params);
                    // A null callback is sent as a null binder, which onTransact turns back into a
                    // null callback.
                    android.os.IBinder callbackBinder;
                    if (callback != null)
                        callbackBinder = callback.asBinder();
                    else
                        callbackBinder = null;
                    data.writeStrongBinder(callbackBinder);
                    // A false return from transact means the remote end did not handle the code.
                    // In that case a registered default runs instead, and without one the reply is
                    // read as usual.
                    if (!mRemote.transact(Stub.TRANSACTION_freeInstall, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        Stub.getDefaultImpl().freeInstall(mode, packageName, moduleName, params, callback);
                        return;
                    }
                    // Rethrows any exception the Stub wrote into reply; after writeNoException it
                    // returns normally.
                    reply.readException();
                } finally
                {
                    // Recycling in finally returns both parcels to the pool on every exit,
                    // including the early return after the default implementation.
                    reply.recycle();
                    data.recycle();
                }
                return;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public boolean isHapInstalled(String packageName, String moduleName)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(moduleName);
                    if (!mRemote.transact(Stub.TRANSACTION_isHapInstalled, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        // Same fallback as freeInstall, except that the default's boolean becomes
                        // the result.
                        return Stub.getDefaultImpl().isHapInstalled(packageName, moduleName);
                    }
                    reply.readException();
                    // For example, a reply int of 1 gives true and 0 gives false.
                    return reply.readInt() != 0;
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void silentInstallSafely(int mode, String params, IFreeInstallCallback callback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // Arguments are written as mode, params, then the callback binder, the same
                    // order the silentInstallSafely case reads them.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeString(params);
                    android.os.IBinder callbackBinder;
                    if (callback != null)
                        callbackBinder = callback.asBinder();
                    else
                        callbackBinder = null;
                    data.writeStrongBinder(callbackBinder);
                    if (!mRemote.transact(Stub.TRANSACTION_silentInstallSafely, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        Stub.getDefaultImpl().silentInstallSafely(mode, params, callback);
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
             * Because the field is public and static, one default serves every Proxy, and both
             * Stub accessors read and write this same field.
             */
            public static IFreeInstall sDefaultImpl;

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

    public abstract void freeInstall(int mode, String packageName, String moduleName, String params, IFreeInstallCallback callback) throws RemoteException;

    public abstract boolean isHapInstalled(String packageName, String moduleName) throws RemoteException;

    public abstract void silentInstallSafely(int mode, String params, IFreeInstallCallback callback) throws RemoteException;

    /**
     * No-op implementation: the void calls do nothing, isHapInstalled reports false, and asBinder
     * returns null, so there is no binder to send across processes.
     */
    public static class Default implements IFreeInstall
    {
        public IBinder asBinder()
        {
            return null;
        }

        public void freeInstall(int mode, String packageName, String moduleName, String params, IFreeInstallCallback callback)
                throws RemoteException
        {
        }

        public boolean isHapInstalled(String packageName, String moduleName)
                throws RemoteException
        {
            return false;
        }

        public void silentInstallSafely(int mode, String params, IFreeInstallCallback callback)
                throws RemoteException
        {
        }
    }

}
