// Stand-in for the HiAI app's NLU service interface (vendor AIDL served by no registry): the binder
// that the HiAI app returns for the action com.huawei.hiai.nlu.service.INLUService. The start host's
// device has the app only with -Dstart.apps=com.huawei.hiai (its service: device/HiAiNluService); a
// binder that is handed in from another process is called through the proxy.
package com.huawei.hiai.nlu.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INLUService extends IInterface {
    String getKeywords(String requestJson, String extra) throws RemoteException;

    /** Base of the service side; asInterface wraps a remote binder in a proxy. */
    abstract class Stub extends android.os.Binder implements INLUService {
        static final String DESCRIPTOR = "com.huawei.hiai.nlu.service.INLUService";
        static final int TRANSACTION_GET_KEYWORDS = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INLUService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INLUService) {
                return (INLUService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_GET_KEYWORDS) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = getKeywords(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static final class Proxy implements INLUService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getKeywords(String requestJson, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestJson);
                    data.writeString(extra);
                    remote.transact(TRANSACTION_GET_KEYWORDS, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
