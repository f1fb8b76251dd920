/*
 * Server side of the DownloadListener Binder interface: a subclass implements the four callbacks,
 * and onTransact turns each incoming transaction code into the matching call. Codes 1 to 4 must
 * stay in step with what DownloadListener$Stub$Proxy sends, and arguments are read in the order
 * the proxy writes them. asInterface gives callers either the local object or a proxy for the same
 * IBinder.
 */
package com.huawei.hiaction.outer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadListener$Stub extends Binder implements DownloadListener {
    private static final String DESCRIPTOR = "com.huawei.hiaction.outer.DownloadListener";
    static final int TRANSACTION_onProgress = 1;
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onComplete = 3;
    static final int TRANSACTION_onStart = 4;

    /**
     * Registers this object under the descriptor, so queryLocalInterface on it returns the object
     * itself and same-process callers skip parceling.
     */
    public DownloadListener$Stub() {
        this.attachInterface(this, "com.huawei.hiaction.outer.DownloadListener");
    }

    /**
     * Returns null for a null binder and the object itself when it lives in this process;
     * otherwise it returns a new proxy that wraps the binder.
     */
    public static com.huawei.hiaction.outer.DownloadListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iin = binder.queryLocalInterface("com.huawei.hiaction.outer.DownloadListener");
            return iin != null && iin instanceof com.huawei.hiaction.outer.DownloadListener
                    ? (com.huawei.hiaction.outer.DownloadListener)iin
                    : new DownloadListener$Stub$Proxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        switch(code) {
            case TRANSACTION_onProgress:
                // Throws SecurityException if the caller wrote a different interface token, before
                // any argument is read.
                data.enforceInterface("com.huawei.hiaction.outer.DownloadListener");
                this.onProgress(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_onError:
                data.enforceInterface("com.huawei.hiaction.outer.DownloadListener");
                this.onError(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_onComplete:
                data.enforceInterface("com.huawei.hiaction.outer.DownloadListener");
                this.onComplete(data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_onStart:
                data.enforceInterface("com.huawei.hiaction.outer.DownloadListener");
                // Java evaluates arguments left to right, so the long is read before the string,
                // matching the proxy's write order.
                boolean result = this.onStart(data.readLong(), data.readString());
                reply.writeNoException();
                // The boolean travels as an int, 1 for true and 0 for false.
                reply.writeInt(result ? 1 : 0);
                return true;
            // Answers the framework's descriptor query with the descriptor string, without any
            // token check.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.huawei.hiaction.outer.DownloadListener");
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

}
