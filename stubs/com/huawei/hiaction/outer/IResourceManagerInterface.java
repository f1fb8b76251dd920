package com.huawei.hiaction.outer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the system action app's AIDL resource manager (its downloadable modules), which
 * IActionInterface.getResourceManager hands out. Only the members that the SDK calls.
 */
public interface IResourceManagerInterface extends IInterface {
    void queryVersion(String moduleName, ResourceCallback callback) throws RemoteException;

    void download(String moduleName, DownloadListener listener) throws RemoteException;

    boolean isDownloading(long taskId) throws RemoteException;

    void setDownloadListener(long taskId, DownloadListener listener) throws RemoteException;
}
