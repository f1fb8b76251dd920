/*
 * Defines a one-way binder callback that reports form usage as a FormUsage. Stub.asInterface
 * returns the local object inside the same process and a Proxy otherwise. The Proxy writes a
 * token, a marker int and the usage, and onTransact reads them back in that order before calling
 * onFormUsed.
 */
package com.huawei.ohos.localability;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Keep;

@Keep
public interface IFormUsageCallback extends IInterface {
    void onFormUsed(FormUsage formUsage);

    @Keep
    abstract class Stub extends Binder implements IFormUsageCallback {
        private static final String DESCRIPTOR = "com.huawei.ohos.localability.IFormUsageCallback";

        /**
         * Transaction code that carries a FormUsage report.
         */
        public static final int ON_FORM_USAGE = 0;

        /**
         * Returns the local interface if present, otherwise a proxy to the binder.
         *
         * @param binder binder
         * @return IFormUsageCallback
         */
        public static IFormUsageCallback asInterface(IBinder binder) {
            // Returns null for a null binder. A same-process binder gives back its own
            // implementation, and any other binder is wrapped in a Proxy.
            if (binder == null) {
                return null;
            }

            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IFormUsageCallback) {
                return (IFormUsageCallback) localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case ON_FORM_USAGE: {
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written for this code.
                    // The proxy writes a marker int and then the usage as a Parcelable.
                    data.readInt();
                    // Uses FormUsage's class loader so the parcelable can be found when it is
                    // unmarshalled.
                    FormUsage usage = data.readParcelable(FormUsage.class.getClassLoader());
                    onFormUsed(usage);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side, which sends calls to the remote binder it holds.
         */
        public static class Proxy implements IFormUsageCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the usage synchronously with flags 0 and turns any RemoteException into a
             * SecurityException. The finally block recycles both parcels on every path.
             */
            public void onFormUsed(FormUsage usage) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(1);
                    data.writeParcelable(usage, 0);
                    remote.transact(ON_FORM_USAGE, data, reply, 0);
                } catch (RemoteException e) {
                    throw new SecurityException("form error");
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
