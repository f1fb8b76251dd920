package com.huawei.hiaction.outer;

import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface that this app's ActionService serves to the system action app
 * and the launcher's card host (com.huawei.intelligent): the digest and express cards, their
 * switches and the bound phone number. Only the members that the callers use; a call in the same
 * process goes straight to the implementation.
 */
public interface IHiActionInterface extends IInterface {
    void sendVerifyCode(String packageName, String number, String extra, Callback callback) throws RemoteException;

    void unbindPhone(Callback callback) throws RemoteException;

    void bindOtherPhone(String number, String verifyCode, Callback callback) throws RemoteException;

    void unbindPhoneByNum(String number, Callback callback) throws RemoteException;

    void getPhoneV2(Callback callback) throws RemoteException;

    void getCardsUrl(Point[] boxs, String url, Callback callback) throws RemoteException;

    int getCount(int actionType) throws RemoteException;

    String getDetail(int type, String id) throws RemoteException;

    void getDetailAsync(int type, boolean latest, String id, Callback callback) throws RemoteException;

    String getList(int type, String json) throws RemoteException;

    void getListAsync(int type, boolean latest, String json, Callback callback) throws RemoteException;

    void enableCard(String packageName, int cardType, int enable) throws RemoteException;

    void enableCloudSync(int cloudType, int enable) throws RemoteException;

    int getTypeEnable(String packageName, int cardType) throws RemoteException;

    String getVersion() throws RemoteException;

    String getProperty(String key) throws RemoteException;

    int setProperty(String key, String value) throws RemoteException;

    int ignoreUpdate(int type, String scene, String id) throws RemoteException;

    void releaseResource(String param) throws RemoteException;

    int addItem(int type, String json) throws RemoteException;

    int deleteItem(int type, String id) throws RemoteException;

    /**
     * The binder side, as AIDL makes it.
     */
    abstract class Stub extends Binder implements IHiActionInterface {
        private static final String DESCRIPTOR = "com.huawei.hiaction.outer.IHiActionInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
