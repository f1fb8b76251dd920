/*
 * Forwards resource insert, delete, update and query calls to the resource manager reached through
 * the singleton holder, and turns a RemoteException into a logged failure value.
 */
package com.huawei.hitouch.central.configuration;

import android.content.ContentValues;
import android.os.RemoteException;

import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.utils.HiActionHolder;

public final class ConfigurationWrapper {
    private static final String ACTION_NAME = "com.huawei.hiaction.inner";
    private static final String PACKAGE_NAME = "com.huawei.hiaction";
    private static final String TAG = ConfigurationWrapper.class.getSimpleName();
    private static ConfigurationWrapper mConfigrationWrapper = new ConfigurationWrapper();

    public static ConfigurationWrapper getInstance() {
        return mConfigrationWrapper;
    }

    private ConfigurationWrapper() {
    }

    /**
     * Returns the remote registration result; false also stands for a failed remote call, so
     * callers cannot tell the two apart.
     */
    public final boolean insert(ContentValues contentValues) {
        try {
            return HiActionHolder.getInstance().mHiActionManager.getResourceManager().registerRes(contentValues);
        } catch (RemoteException e) {
            LogUtil.e(TAG, "remoteException = " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes by key; returns false after a logged RemoteException.
     */
    public final boolean delete(String key) {
        try {
            return HiActionHolder.getInstance().mHiActionManager.getResourceManager().deleteRes(key);
        } catch (RemoteException e) {
            LogUtil.e(TAG, "remoteException = " + e.getMessage());
            return false;
        }
    }

    /**
     * Same contract as insert: the remote update result, or false after a logged RemoteException.
     */
    public final boolean update(ContentValues contentValues) {
        try {
            return HiActionHolder.getInstance().mHiActionManager.getResourceManager().updateRes(contentValues);
        } catch (RemoteException e) {
            LogUtil.e(TAG, "remoteException = " + e.getMessage());
            return false;
        }
    }

    /**
     * A null return may be the remote reply or a caught RemoteException; other exceptions are not
     * caught here.
     */
    public final String query(String key) {
        try {
            return HiActionHolder.getInstance().mHiActionManager.getResourceManager().queryRes(key);
        } catch (RemoteException e) {
            LogUtil.e(TAG, "remoteException = " + e.getMessage());
            return null;
        }
    }
}
