/*
 * Defines a one-method Binder callback that carries a package name and a map across processes.
 * Stub.asInterface returns the object itself when the binder is registered in this process, and
 * otherwise wraps it in SubscribeDecisionProxy. The proxy writes the interface token, then the
 * string, then the map. Stub.onTransact checks the token, reads the string and the map in that
 * same order, and passes them to the subclass's onNotify.
 */
package com.huawei.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface SubscribeDecisionListener extends IInterface {
    /**
     * call back
     * @param packageName packageName
     * @param map value
     * @throws RemoteException remoteException
     */
    void onNotify(String packageName, Map map) throws RemoteException;

    /**
     * Stub
     */
    abstract class Stub extends Binder implements SubscribeDecisionListener {
        /**
         * The proxy writes this token first and enforceInterface checks it, so both sides must use
         * the same string or the incoming call throws.
         */
        private static final String DESCRIPTOR = "com.huawei.common.service.SubscribeDecisionListener";
        /**
         * Equal to IBinder.FIRST_CALL_TRANSACTION, the first code available for user calls, and
         * the only call code this stub handles.
         */
        public static final int TRANSACTION_onNotify = 1;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so callers
            // in the same process get it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * get the remote object
         * @param iBinder IBinder
         * @return SubscribeDecisionListener
         */
        public static SubscribeDecisionListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof SubscribeDecisionListener) {
                return ((SubscribeDecisionListener) iInterface);
            }
            // The binder belongs to another process, so calls are marshalled through the proxy.
            return new SubscribeDecisionProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNotify:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the map, as the proxy writes them; the concrete
                    // subclass's class loader resolves any Parcelable values inside the map.
                    this.onNotify(data.readString(), data.readHashMap(this.getClass().getClassLoader()));
                    // Lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                default:
                    // Binder's default handling takes any other code.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class SubscribeDecisionProxy implements SubscribeDecisionListener {
            public IBinder remote;

            /**
             * SubscribeDecisionProxy
             * @param remote remote
             */
            public SubscribeDecisionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotify(String packageName, Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeMap(map);
                    // Flags 0 makes this a blocking call that waits for the remote onNotify to
                    // finish.
                    remote.transact(TRANSACTION_onNotify, data, reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
