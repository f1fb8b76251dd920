/*
 * Defines a Binder callback that reports an event id and a result flag, with a no-op Default, a
 * Stub that unpacks incoming calls and a proxy that packs outgoing ones. The boolean crosses the
 * process boundary as an int, written as 1 for true and 0 for false, and the stub reads any
 * nonzero value as true. When the remote side reports the call code as unhandled, the proxy can
 * pass the call to a process-wide default implementation, which Stub.setDefaultImpl sets at most
 * once.
 */
package com.huawei.contentsensor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EventListener extends IInterface {

    /**
     * Interface descriptor
     */
    String DESCRIPTOR = "com.huawei.contentsensor.EventListener";

    /**
     * event Callback
     *
     * @param eventId eventId
     * @param ret     event result flag
     */
    void eventCallback(int eventId, boolean ret) throws RemoteException;

    /**
     * Default implementation
     */
    class Default implements EventListener {
        /**
         * Ignores every event, and asBinder below returns null because no binder stands behind
         * this object.
         */
        @Override
        public void eventCallback(int eventId, boolean ret) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub
     */
    abstract class Stub extends Binder implements EventListener {
        /**
         * The first user call code, FIRST_CALL_TRANSACTION + 0; proxy and stub must agree on it.
         */
        public static final int TRANSACTION_eventCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets queryLocalInterface return this object to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * get the remote object
         * @param iBinder IBinder
         * @return EventListener
         */
        public static EventListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof EventListener) {
                return ((EventListener) iInterface);
            }
            // Any binder not registered locally under DESCRIPTOR is wrapped, so calls to it are
            // marshalled.
            return new EventListenerProxy(iBinder);
        }

        /**
         * set the default impl
         */
        public static boolean setDefaultImpl(EventListener eventListener) {
            // The existing value is checked before the argument, so a second call throws even if
            // its argument is null.
            if (EventListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (eventListener != null) {
                EventListenerProxy.defaultImpl = eventListener;
                return true;
            }
            // A null argument leaves the field unset and reports false.
            return false;
        }

        /*getDefaultImpl*/
        public static EventListener getDefaultImpl() {
            return EventListenerProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_eventCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // eventId is read before the flag, matching the proxy's write order; for
                    // example, an incoming 7 followed by 1 becomes eventCallback(7, true).
                    this.eventCallback(data.readInt(), data.readInt() != 0);
                    // Lets the proxy's readException return without throwing.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class EventListenerProxy implements EventListener {
            /**
             * Static, so one fallback is shared by every proxy in the process; it is used only
             * when transact returns false.
             */
            public static EventListener defaultImpl;
            public IBinder remote;

            /**
             * constructor
             * @param iBinder iBinder
             */
            public EventListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void eventCallback(int eventId, boolean ret) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventId);
                    data.writeInt(ret ? 1 : 0);
                    // transact returns false when the remote onTransact does not handle the code,
                    // which is what Binder's default handling returns for an unknown code.
                    boolean status = remote.transact(Stub.TRANSACTION_eventCallback, data, reply, 0);
                    // When the call was handled, or no fallback is set, any remote exception is
                    // rethrown here. Only the case where transact returns false and a default is
                    // set skips readException and sends the same arguments to the fallback.
                    if (status || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().eventCallback(eventId, ret);
                } finally {
                    // The parcels are recycled on every path, including when the fallback throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }


}
