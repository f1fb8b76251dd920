/*
 * Defines a Binder service with seven calls: add or remove an event listener, send a property
 * string, and fetch string results for a digest, for a bitmap with points and for a bitmap with a
 * rectangle, plus the current component name. Each proxy method writes the interface token and its
 * arguments, blocks in transact, then reads a possible exception followed by the result.
 * Stub.onTransact reads the same fields in the same order, calls the subclass, and writes the
 * no-exception marker before the result. A nullable parcelable travels behind an int flag, 1 when
 * present and 0 for null. When the remote side reports a code as unhandled and a process-wide
 * default is set, the proxy calls the default instead.
 */
package com.huawei.contentsensor;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IContentSensorService extends IInterface {

    String DESCRIPTOR = "com.huawei.contentsensor.IContentSensorService";

    /**
     * register event listener
     * @param eventListener eventListener
     * @throws RemoteException remote exception
     */
    void registerEventListener(EventListener eventListener) throws RemoteException;

    /**
     * unregister event listener
     * @param eventListener eventListener
     * @throws RemoteException remote exception
     */
    void unRegisterEventListener(EventListener eventListener) throws RemoteException;

    /**
     * set property
     * @param info info
     * @throws RemoteException remote exception
     */
    void setProperty(String info) throws RemoteException;

    /**
     * get digest data
     * @return String
     * @throws RemoteException remote exception
     */
    String getDigestData() throws RemoteException;

    /**
     * get point data
     * @param bitmap bitmap
     * @param points points
     * @return String
     * @throws RemoteException remote exception
     */
    String getPointData(Bitmap bitmap, Point[] points) throws RemoteException;

    /**
     * get rect data
     * @param bitmap bitmap
     * @param rect rect
     * @return String
     * @throws RemoteException remote exception
     */
    String getRectData(Bitmap bitmap, Rect rect) throws RemoteException;

    /**
     * getCurrentComponentInfo
     * @return ComponentName
     * @throws RemoteException remote exception
     */
    ComponentName getCurrentComponentInfo() throws RemoteException;

    /**
     * Default implementation
     */
    class Default implements IContentSensorService {
        /**
         * Each void method of Default does nothing and each getter returns null, so code that
         * receives this object gets null from every query.
         */
        @Override
        public void registerEventListener(EventListener listener) throws RemoteException {
        }

        @Override
        public void unRegisterEventListener(EventListener listener) throws RemoteException {
        }

        @Override
        public void setProperty(String info) throws RemoteException {
        }

        @Override
        public String getDigestData() throws RemoteException {
            return null;
        }

        @Override
        public String getPointData(Bitmap bitmap, Point[] points) throws RemoteException {
            return null;
        }

        @Override
        public String getRectData(Bitmap bitmap, Rect rect) throws RemoteException {
            return null;
        }

        @Override
        public ComponentName getCurrentComponentInfo() throws RemoteException {
            return null;
        }

        /**
         * Null because no binder stands behind this object.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub
     */
    abstract class Stub extends Binder implements IContentSensorService {
        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 to + 6 in declaration order. Proxy and stub
         * use these same constants, so a call only works when both processes were built with the
         * same numbering.
         */
        public static final int TRANSACTION_registerEventListener = (FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_unRegisterEventListener = (FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_setProperty = (FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_getDigestData = (FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_getPointData = (FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_getRectData = (FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_getCurrentComponentInfo = (FIRST_CALL_TRANSACTION + 6);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets queryLocalInterface hand this object to same-process callers, so they skip
            // marshalling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * get remote
         * @param iBinder iBinder
         * @return IContentSensorService
         */
        public static IContentSensorService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IContentSensorService) {
                return ((IContentSensorService) iInterface);
            }
            // Binders from another process get a proxy, which marshals each of the seven calls.
            return new ContentSensorServiceProxy(iBinder);
        }

        public static IContentSensorService getDefaultImpl() {
            return ContentSensorServiceProxy.defaultImpl;
        }

        /**
         * set the default impl
         *
         */

        public static boolean setDefaultImpl(IContentSensorService iContentSensorService) {
            // The existing value is checked before the argument, so any second call throws, even
            // one passing null.
            if (ContentSensorServiceProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iContentSensorService != null) {
                ContentSensorServiceProxy.defaultImpl = iContentSensorService;
                return true;
            }
            // A null first argument leaves the fallback unset.
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bitmap bitmap;
            Bitmap bitmap1;
            Rect rect;
            ComponentName contextComponentName;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerEventListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder; asInterface gives back either the local
                    // listener or an EventListenerProxy that calls into the listener's process.
                    this.registerEventListener(EventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterEventListener:
                    data.enforceInterface(DESCRIPTOR);
                    // For a remote listener, asInterface builds a new EventListenerProxy on each
                    // call, so the object passed here is never the same proxy object that was
                    // passed at registration.
                    this.unRegisterEventListener(EventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setProperty:
                    data.enforceInterface(DESCRIPTOR);
                    // A null string sent by the proxy is read back as null.
                    this.setProperty(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDigestData:
                    data.enforceInterface(DESCRIPTOR);
                    String digestData = this.getDigestData();
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(digestData);
                    return true;
                case TRANSACTION_getPointData:
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 means the caller passed null; any other value means the bitmap's
                    // fields follow.
                    if (data.readInt() != 0) {
                        bitmap1 = Bitmap.CREATOR.createFromParcel(data);
                    } else {
                        bitmap1 = null;
                    }
                    // The points follow the bitmap, the order in which the proxy writes them.
                    String pointData = this.getPointData(bitmap1, data.createTypedArray(Point.CREATOR));
                    reply.writeNoException();
                    reply.writeString(pointData);
                    return true;
                case TRANSACTION_getRectData:
                    data.enforceInterface(DESCRIPTOR);
                    // Each flag is read just before the object it guards, bitmap first and rect
                    // second; for example, a null bitmap with a rect arrives as 0, then 1, then
                    // the rect fields.
                    if (data.readInt() != 0) {
                        bitmap = Bitmap.CREATOR.createFromParcel(data);
                    } else {
                        bitmap = null;
                    }
                    if (data.readInt() != 0) {
                        rect = Rect.CREATOR.createFromParcel(data);
                    } else {
                        rect = null;
                    }
                    String rectData = this.getRectData(bitmap, rect);
                    reply.writeNoException();
                    reply.writeString(rectData);
                    return true;
                case TRANSACTION_getCurrentComponentInfo:
                    data.enforceInterface(DESCRIPTOR);
                    contextComponentName = this.getCurrentComponentInfo();
                    reply.writeNoException();
                    // The presence flag follows the no-exception marker;
                    // PARCELABLE_WRITE_RETURN_VALUE marks the component as a return value while it
                    // is written.
                    if (contextComponentName != null) {
                        reply.writeInt(1);
                        contextComponentName.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Binder's default handling takes any other code and returns false for codes
                    // it does not know, which lets the proxy use its fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ContentSensorServiceProxy implements IContentSensorService {
            public IBinder remote;
            /**
             * Static, so one fallback serves every proxy in the process; it is used only when
             * transact returns false.
             */
            public static IContentSensorService defaultImpl;

            /**
             * ContentSensorServiceProxy
             * @param remote remote
             */
            public ContentSensorServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerEventListener(EventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder, or null for a null listener, so the service can
                    // call eventCallback back in this process.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a blocking call that waits for the remote
                    // registerEventListener to finish.
                    boolean status = remote.transact(TRANSACTION_registerEventListener, data, reply, 0);
                    // When the call was handled, or no fallback is set, readException rethrows any
                    // remote failure. Only an unhandled code with a default set sends the listener
                    // to the fallback.
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerEventListener(listener);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterEventListener(EventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean status = remote.transact(TRANSACTION_unRegisterEventListener, data, reply, 0);
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    // The fallback gets the original listener object, not its binder.
                    Stub.getDefaultImpl().unRegisterEventListener(listener);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setProperty(String info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null string is written as a marker that the stub reads back as null.
                    data.writeString(info);
                    boolean status = remote.transact(TRANSACTION_setProperty, data, reply, 0);
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setProperty(info);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDigestData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent, because this call takes no arguments.
                    boolean status = remote.transact(TRANSACTION_getDigestData, data, reply, 0);
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        // The result is read after readException, matching the order in which the
                        // stub writes the marker and the string.
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getDigestData();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPointData(Bitmap bitmap, Point[] points) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the bitmap, or 0 alone for null, and the stub uses that
                    // flag to choose between createFromParcel and null.
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the bitmap, because the stub reads the points second.
                    data.writeTypedArray(points, 0);
                    boolean status = remote.transact(Stub.TRANSACTION_getPointData, data, reply, 0);
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    // The fallback receives the caller's original bitmap and array, not copies
                    // read back from a parcel.
                    return Stub.getDefaultImpl().getPointData(bitmap, points);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getRectData(Bitmap bitmap, Rect rect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A second flag guards the rect, so either argument can be null on its own;
                    // both null sends 0, 0.
                    if (rect != null) {
                        data.writeInt(1);
                        rect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = remote.transact(Stub.TRANSACTION_getRectData, data, reply, 0);
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getRectData(bitmap, rect);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ComponentName getCurrentComponentInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = remote.transact(Stub.TRANSACTION_getCurrentComponentInfo, data, reply, 0);
                    // The reply holds the no-exception marker, then a presence flag, then the
                    // component fields only when the flag is nonzero.
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        ComponentName name;
                        if (reply.readInt() != 0) {
                            name = ComponentName.CREATOR.createFromParcel(reply);
                        } else {
                            name = null;
                        }
                        return name;
                    }
                    // Reached only when transact returned false and a default is set.
                    return Stub.getDefaultImpl().getCurrentComponentInfo();
                } finally {
                    // The returned value is computed before this finally runs, so recycling the
                    // reply does not affect it.
                    reply.recycle();
                    data.recycle();
                }

            }


        }
    }

}
