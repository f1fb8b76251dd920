/*
 * Receives bind events for the HiAction service and writes the results into the manager's
 * package-private fields. On connect it wraps the binder, reads the service version, then reports
 * HIACTION_SERVICE_CONNECTED and re-registers stored push topics; on disconnect it clears the
 * interface and reports HIACTION_SERVICE_DISCONNECTED.
 */
package com.huawei.hiaction.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hiaction.outer.IActionInterface$Stub;

/**
 * Connection to the HiAction service; reports connect and disconnect to the
 * manager's init callback.
 */
public class HiActionManager$HiActionConnection implements ServiceConnection {
    final HiActionManager manager;

    public HiActionManager$HiActionConnection(HiActionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogX.d(HiActionManager.TAG, "HiAction service Connected");
        manager.mHiActionInterface = IActionInterface$Stub.asInterface(service);
        try {
            // If getVersion throws, the interface stays set, but the connected code is never
            // reported and topics are not re-registered.
            manager.mServiceVersion = manager.mHiActionInterface.getVersion();
            LogX.d(HiActionManager.TAG, "HiAction ServiceVersion: " + manager.mServiceVersion);
            if (manager.mServiceBindCallback != null) {
                manager.mServiceBindCallback
                        .onResult(HiActionManagerConstants.HIACTION_SERVICE_CONNECTED, null);
                // Re-registration runs only after the init callback has been told of the
                // connection.
                manager.handleAutoRegister();
            }
        } catch (RemoteException e) {
            LogX.e(HiActionManager.TAG, "RemoteException");
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogX.d(HiActionManager.TAG, "HiAction service Disconnected");
        try {
            // Clearing the interface makes isConnected false, so later sends report
            // SERVICE_NOT_CONNECT until the service connects again.
            manager.mHiActionInterface = null;
            if (manager.mServiceBindCallback != null) {
                manager.mServiceBindCallback
                        .onResult(HiActionManagerConstants.HIACTION_SERVICE_DISCONNECTED, null);
            }
        } catch (RemoteException e) {
            LogX.e(HiActionManager.TAG, "RemoteException");
        }
    }
}
