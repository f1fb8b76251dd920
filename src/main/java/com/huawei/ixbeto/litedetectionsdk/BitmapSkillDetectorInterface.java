package com.huawei.ixbeto.litedetectionsdk;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult;

/**
 * Binder contract of the screenshot detection service (ScreenShotDetectionService): the caller
 * hands a screenshot bitmap over for detection.
 */
public interface BitmapSkillDetectorInterface extends IInterface {

    String DESCRIPTOR = "com.huawei.ixbeto.litedetectionsdk.BitmapSkillDetectorInterface";

    SkillDetectResult detectBitmap(String imageId, Bitmap bitmap, Bundle bundle) throws RemoteException;

    void jumpToIxbeToWithBitmap(Bitmap bitmap, Bundle bundle) throws RemoteException;

    /**
     * Service-side base class; onTransact unpacks incoming parcels into calls on it.
     */
    abstract class Stub extends Binder implements BitmapSkillDetectorInterface {

        public static final int TRANSACTION_detectBitmap = 1;

        public static final int TRANSACTION_jumpToIxbeToWithBitmap = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BitmapSkillDetectorInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface instanceof BitmapSkillDetectorInterface)
                    ? (BitmapSkillDetectorInterface) localInterface : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_detectBitmap:
                    data.enforceInterface(DESCRIPTOR);
                    String imageId = data.readString();
                    Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    SkillDetectResult result = detectBitmap(imageId, bitmap, bundle);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_jumpToIxbeToWithBitmap:
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap jumpBitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    Bundle jumpBundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    jumpToIxbeToWithBitmap(jumpBitmap, jumpBundle);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements BitmapSkillDetectorInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public SkillDetectResult detectBitmap(String imageId, Bitmap bitmap, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(imageId);
                    writeOptional(data, bitmap);
                    writeOptional(data, bundle);
                    remote.transact(TRANSACTION_detectBitmap, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SkillDetectResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void jumpToIxbeToWithBitmap(Bitmap bitmap, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(data, bitmap);
                    writeOptional(data, bundle);
                    remote.transact(TRANSACTION_jumpToIxbeToWithBitmap, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static void writeOptional(Parcel data, android.os.Parcelable value) {
                if (value == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                }
            }
        }
    }
}
