// Stand-in for the HiAI plugin service's install callback (vendor AIDL interface served by no registry).
package com.huawei.hiai.pdk.pluginservice;

import android.os.RemoteException;

public interface ILoadPluginCallback {
    void onProgress(int progress) throws RemoteException;

    void onResult(int ret) throws RemoteException;

    /** Base for in-process implementations, as the AIDL stub is for remote ones. */
    abstract class Stub implements ILoadPluginCallback {
    }
}
