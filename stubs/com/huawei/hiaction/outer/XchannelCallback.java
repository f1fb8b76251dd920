package com.huawei.hiaction.outer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the system action app's AIDL callback of an asynchronous message on its pipe.
 */
public interface XchannelCallback extends IInterface {
    void onSuccess(int id, String msg) throws RemoteException;

    void onError(int id, String msg) throws RemoteException;
}
