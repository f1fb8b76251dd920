/*
 * Binder interface with one callback carrying an action and a message.
 */
package com.huawei.hiaction.outer;

import android.os.IInterface;
import android.os.RemoteException;

public interface PushInterface extends IInterface {
    void onRecvMessage(String action, String msg) throws RemoteException;
}
