/*
 * Defines a Binder service with one call that takes an array of points and a receiver callback.
 * The call is sent one-way, so the caller does not wait for it to finish. The proxy writes the
 * points and the receiver's binder. The stub rebuilds the array, turns the binder back into an
 * IContentReceiver through that interface's asInterface, and hands both to the subclass, which can
 * answer later through the receiver. If the remote side reports the code as unhandled, a
 * process-wide default implementation can take the call instead.
 */
package com.huawei.contentsensor;

import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IContentManager extends IInterface {
    String DESCRIPTOR = "com.huawei.contentsensor.IContentManager";

    /**
     * get Component Content
     *
     * @param intentPoints intent Points
     * @param receiver     IContentReceiver
     * @throws RemoteException remote exception
     */
    void getComponentContent(Point[] intentPoints, IContentReceiver receiver) throws RemoteException;


    /**
     * Default Implement class
     */
    class Default implements IContentManager {
        /**
         * Drops the request without ever calling the receiver, and asBinder returns null because
         * no binder stands behind this object.
         */
        @Override
        public void getComponentContent(Point[] intentPoints, IContentReceiver receiver) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub
     */
    abstract class Stub extends Binder implements IContentManager {
        /**
         * The first user call code; proxy and stub must use the same value.
         */
        public static final int TRANSACTION_getComponentContent = (FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets same-process callers of asInterface get this object without a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * get the remote object
         * @param iBinder IBinder
         * @return IContentManager
         */
        public static IContentManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IContentManager) {
                return ((IContentManager) iInterface);
            }
            // Binders from other processes get a proxy that marshals each call.
            return new ContentManagerProxy(iBinder);
        }

        /*getDefaultImpl */
        public static IContentManager getDefaultImpl() {
            return ContentManagerProxy.defaultImpl;
        }

        /**
         * set the default impl
         *
         */


        public static boolean setDefaultImpl(IContentManager iContentManager) {
            // The existing value is checked first, so a second call throws whatever its argument;
            // a null first argument leaves the field unset and returns false.
            if (ContentManagerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iContentManager != null) {
                ContentManagerProxy.defaultImpl = iContentManager;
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
                case TRANSACTION_getComponentContent:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the point array and then the receiver binder, in the order the proxy
                    // writes them; a null array or a null binder arrives as null. No reply is
                    // written because the caller sent the call one-way.
                    this.getComponentContent(data.createTypedArray(Point.CREATOR), IContentReceiver.Stub.asInterface(data.readStrongBinder()));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ContentManagerProxy implements IContentManager {
            public IBinder remote;
            /**
             * Static fallback shared by every proxy in the process, used only when transact
             * reports the code as unhandled.
             */
            public static IContentManager defaultImpl;

            /**
             * ContentManagerProxy
             * @param remote remote
             */
            public ContentManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }


            @Override
            public void getComponentContent(Point[] points, IContentReceiver receiver) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Each point is written with flags 0, and a null array is written as a marker
                    // that the stub reads back as null.
                    data.writeTypedArray(points, 0);
                    // Sends the receiver's binder, or null when there is no receiver, so the
                    // remote side can call back into this process.
                    data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                    // FLAG_ONEWAY returns without waiting and takes no reply parcel, so only one
                    // parcel is obtained and a failure inside the remote call never reaches this
                    // caller.
                    boolean status = remote.transact(TRANSACTION_getComponentContent, data, null, FLAG_ONEWAY);
                    // The fallback runs only when transact returns false and a default is set;
                    // otherwise the method simply returns.
                    if (status || getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().getComponentContent(points, receiver);
                } finally {
                    // Recycled on every path, including when the fallback throws.
                    data.recycle();
                }
            }

        }
    }

}
