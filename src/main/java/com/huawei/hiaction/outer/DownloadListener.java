/*
 * Callbacks for download start (with size and name, returning a boolean), progress, error code and
 * completion path, which can cross processes through DownloadListener$Stub and its proxy.
 */
package com.huawei.hiaction.outer;

import android.os.IInterface;
import android.os.RemoteException;

public interface DownloadListener extends IInterface {
    void onProgress(int progress) throws RemoteException;
    void onError(int code) throws RemoteException;
    void onComplete(String path) throws RemoteException;
    boolean onStart(long size, String path) throws RemoteException;
}
