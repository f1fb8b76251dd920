/*
 * Defines a two-method Binder contract for digest operations and both ends of it. On the calling
 * side, Proxy writes the interface token and arguments into a Parcel, sends it with transact, then
 * reads back any exception and the result. On the serving side, Stub.onTransact checks the token,
 * reads the arguments in the same order and dispatches to the abstract methods. Both ends must
 * agree on DESCRIPTOR, the transaction codes and the argument order. A single static fallback
 * implementation, set once, stands in when transact reports the code as unhandled, and Default is
 * a no-op implementation that returns 0.
 */
package com.huawei.ixbeto.digestmodule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IDigest interface.
 *
 */
public interface IDigest extends IInterface {
    /**
     * Token that Proxy writes first in every request and Stub checks with enforceInterface, so
     * both processes must use the same string.
     */
    String DESCRIPTOR = "com.huawei.ixbeto.digestmodule.IDigest";

    /**
     * Updates the digest data.
     *
     * @param dataStr the data to process.
     * @return the integer code of result.
     * @throws RemoteException if transaction failed.
     */
    int updateDigestData(String dataStr) throws RemoteException;

    /**
     * Copies a digest file.
     *
     * @param callbackCode the callback code.
     * @param uniqueId          the data to process.
     * @param oldSourcePath    callback for the copy.
     * @throws RemoteException if transaction failed.
     */
    void copyDigestFile(int callbackCode, String uniqueId, ICopyDigestCallback oldSourcePath) throws RemoteException;

    /**
     * Local Stub implementation.
     *
     */
    abstract class Stub extends Binder implements IDigest {
        /**
         * Each method's wire code is FIRST_CALL_TRANSACTION plus an offset (0 and 1); Proxy and
         * onTransact must use the same values.
         */
        public static final int TRANSACTION_updateDigestData = (IBinder.FIRST_CALL_TRANSACTION);
        public static final int TRANSACTION_copyDigestFile = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly to same-process callers, skipping Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.ixbeto.digestmodule.IDigest interface, generating a proxy if
         * needed.
         *
         * @param iBinder remote binder.
         * @return an remote IDigest interface.
         */
        public static IDigest asInterface(IBinder iBinder) {
            // A null binder gives a null interface, not a Proxy.
            if ((iBinder == null)) {
                return null;
            }
            // A non-null result means the Stub is in this process; otherwise the binder is remote
            // and is wrapped in a Proxy.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null)) && (iInterface instanceof IDigest)) {
                return (IDigest) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries; this case reads no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_updateDigestData: {
                    // Throws SecurityException if the caller's token does not match DESCRIPTOR, so
                    // no arguments are read from a foreign Parcel.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.updateDigestData(_arg0);
                    // The no-exception marker goes before the int because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_copyDigestFile: {
                    data.enforceInterface(DESCRIPTOR);
                    int _callbackCode;
                    _callbackCode = data.readInt();
                    String _uniqueId;
                    _uniqueId = data.readString();
                    ICopyDigestCallback _oldSourcePath;
                    // The callback arrives as a raw binder and is turned back into an
                    // ICopyDigestCallback before dispatch.
                    _oldSourcePath = ICopyDigestCallback.Stub.asInterface(data.readStrongBinder());
                    this.copyDigestFile(_callbackCode, _uniqueId, _oldSourcePath);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Proxy to access remote interfaces.
         *
         */
        public static class Proxy implements IDigest {
            /**
             * Static, so one fallback is shared by every Proxy; it is written only through
             * setDefaultImpl.
             */
            public static IDigest defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int updateDigestData(String mTarget) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally on every exit,
                // including the early fallback return.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mTarget);
                    // When transact returns false and a fallback is set, the call is redirected to
                    // it. With no fallback, execution goes on to read the reply.
                    if (!remote.transact(IDigest.Stub.TRANSACTION_updateDigestData, _data, _reply, 0) && IDigest.Stub.getDefaultImpl() != null) {
                        return IDigest.Stub.getDefaultImpl().updateDigestData(mTarget);
                    }
                    // Rethrows any exception the remote side wrote before the result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void copyDigestFile(int callbackCode, String uniqueId, ICopyDigestCallback oldSourcePath) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callbackCode);
                    _data.writeString(uniqueId);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((oldSourcePath != null)) ? (oldSourcePath.asBinder()) : (null)));
                    if (!remote.transact(IDigest.Stub.TRANSACTION_copyDigestFile, _data, _reply, 0) && IDigest.Stub.getDefaultImpl() != null) {
                        IDigest.Stub.getDefaultImpl().copyDigestFile(callbackCode, uniqueId, oldSourcePath);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * IDigest being set as default implementation
         *
         */
        public static boolean setDefaultImpl(IDigest impl) {
            // Any call made after a fallback is set throws, even one passing null. A null impl on
            // the first call returns false and leaves the fallback unset.
            if (IDigest.Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                IDigest.Stub.Proxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        /**
         * default implementation instance of IDigest
         *
         */
        public static IDigest getDefaultImpl() {
            return IDigest.Stub.Proxy.defaultImpl;
        }
    }

    /**
     * Default empty implementation.
     *
     */
    class Default implements IDigest {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int updateDigestData(String dataStr) throws RemoteException {
            return 0;
        }

        @Override
        public void copyDigestFile(int callbackCode, String uniqueId, ICopyDigestCallback oldSourcePath) throws RemoteException {
        }
    }
}
