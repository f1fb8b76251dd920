package com.huawei.hiaction.outer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the system action app's AIDL message pipe (its push channel to the action server),
 * which IActionInterface.getMessageImpl hands out. Only the members that the SDK calls.
 */
public interface MessagePipeImpl extends IInterface {
    void sendMsgAsync(XchannelRequest request, XchannelCallback callback, int timeOut) throws RemoteException;

    XchannelResult sendMsg(XchannelRequest request, int timeOut) throws RemoteException;

    boolean registerRecvMsg(String topic, PushInterface callback) throws RemoteException;

    void unRegisterRecvMsg(String topic) throws RemoteException;

    boolean isAvailable() throws RemoteException;
}
