package com.huawei.hiaction.outer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface that the system action app (com.huawei.hiaction) serves under the
 * action com.huawei.hiaction.common, which this app's action SDK (hiaction/sdk/HiActionManager)
 * binds. Only the members that the SDK calls; a call in the same process goes straight to the
 * implementation.
 */
public interface IActionInterface extends IInterface {
    int setProperty(String key, String value) throws RemoteException;

    String getProperty(String key) throws RemoteException;

    String getVersion() throws RemoteException;

    MessagePipeImpl getMessageImpl() throws RemoteException;

    IResourceManagerInterface getResourceManager() throws RemoteException;
}
