/*
 * Wraps a DataServiceProxy to the natural base data service as a process-wide singleton built from
 * the app context. Construction creates the proxy only when the com.huawei.nb.service package is
 * installed, and that check always fails on new Honor S products. Construction then starts an
 * asynchronous connect, whose callback sets isConnected and wakes any waiters on connectLock.
 * Every data method first calls checkService. If the service is not connected, checkService waits
 * up to MAX_WAIT ms for that callback; if it still has not arrived, it starts a new connect and
 * reports failure. The data methods then reject null or empty input, copy the proxy into a local
 * and delegate to it, returning false, -1 or null on any failure.
 */
package com.huawei.ixbeto.hitouchcommon.common.data.hwnaturalbase;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.client.ServiceConnectCallback;
import com.huawei.nb.query.Query;
import com.huawei.nb.query.RawQuery;
import com.huawei.odmf.core.AManagedObject;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;

import app.log.Logger;

import java.util.List;

/**
 * Access to the natural base data service.
 */
public class NBDataSourceManager {
    private static final String TAG = "NBDataSourceManager ";

    /**
     * Timeout in milliseconds for one wait on connectLock inside checkService.
     */
    private static final long MAX_WAIT = 1500;

    /**
     * Package whose presence decides whether a proxy is created at all.
     */
    private static final String ODMF_PACKAGE_NAME = "com.huawei.nb.service";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NBDataSourceManager mInstance;

    private static final Object LOCK = new Object();

    private Context mContext;

    /**
     * Volatile because disConnect can null it from another thread. Callers read it once into a
     * local before using it.
     */
    private volatile DataServiceProxy mDataServiceProxy;

    /**
     * Written by the connect callbacks and read by callers on other threads, so it must be
     * volatile.
     */
    private volatile boolean isConnected = false;

    /**
     * Zero-length array used only as the monitor for wait/notifyAll between checkService and
     * onConnect.
     */
    private final byte[] connectLock = new byte[0];

    private NBDataSourceManager(Context context) {
        init(context);
    }

    /**
     * Returns false for an empty name, a null context, a new Honor S product, a missing
     * PackageManager or an uninstalled package. Otherwise it returns true when application info is
     * found.
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        if (ProductUtils.isNewHonorSProduct()) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            return packageManager.getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(TAG, "depended package:" + packageName + " does n't exist!");
            return false;
        }
    }

    /**
     * New Honor S products always get false. A connected service returns true at once. Otherwise
     * the caller blocks for at most MAX_WAIT before deciding.
     */
    private boolean checkService() {
        if (ProductUtils.isNewHonorSProduct()) {
            return false;
        }
        if (!isConnected) {
            Logger.warn(TAG, "service is not connected, do init!");
            synchronized (connectLock) {
                try {
                    // wait can return early on notifyAll or spuriously, so the flag is checked
                    // again afterwards rather than trusting the wake-up.
                    connectLock.wait(MAX_WAIT);
                } catch (InterruptedException e) {
                    Logger.error(TAG, "init InterruptedException");
                }
                if (!isConnected) {
                    Logger.warn(TAG, "service is not connected");
                    // A reconnect is started, but this call still fails. A later call can succeed
                    // once onConnect has fired.
                    connectService();
                    return false;
                } else {
                    Logger.warn(TAG, "service is connected");
                }
            }
            return true;
        } else {
            return isConnected;
        }
    }

    private void connectService() {
        // A local copy keeps a concurrent disConnect from nulling the field between this check and
        // the connect call.
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            Logger.logInfo(TAG, "mDataServiceProxy is null, cannot connectService");
            return;
        }
        try {
            proxy.connect(new ServiceConnectCallback() {
                @Override
                public void onConnect() {
                    // The flag is set before notifyAll so that woken waiters see true when they
                    // recheck it.
                    isConnected = true;
                    Logger.logInfo(TAG, "NBDataSourceManager, hidatamanager has connected to natural base data service.");
                    synchronized (connectLock) {
                        connectLock.notifyAll();
                    }
                }

                @Override
                public void onDisconnect() {
                    // Only the flag is cleared. The next checkService call waits and then
                    // reconnects.
                    isConnected = false;
                    Logger.logInfo(TAG,
                            "NBDataSourceManager, hidatamanager has disconnected from natural base data service.");
                }
            });
        } catch (IllegalStateException e) {
            Logger.error(TAG, "Connect fail IllegalStateException");
        }
    }

    /**
     * Built with the application context so the singleton does not hold a shorter-lived context.
     */
    public static NBDataSourceManager getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new NBDataSourceManager(IxbeToEnvironmentUtil.getAppContext());
                }
            }
        }
        return mInstance;
    }

    private void init(Context context) {
        mContext = context;
        // Without the package the proxy stays null. connectService then logs and returns, so every
        // data call waits out MAX_WAIT and fails.
        if (!isOdmfInstalled(context)) {
            Logger.error(TAG, "odmf is not installed, init fail!");
            return;
        }
        mDataServiceProxy = new DataServiceProxy(mContext);
        connectService();
    }

    /**
     * delete
     * @param describe table name
     * @param mamo content
     * @return boolean
     */
    public boolean delete(String describe, AManagedObject mamo) {
        // The service check runs before input validation, so even a null argument can block for up
        // to MAX_WAIT.
        if (!checkService()) {
            return false;
        }
        if (mamo == null) {
            Logger.error(TAG, "NBDataSource, delete " + describe + "content can NOT be null.");
            return false;
        }
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return false;
        }
        boolean result = proxy.executeDelete(mamo);
        Logger.logInfo(TAG, "db delete result " + result);
        return result;
    }

    /**
     * deleteList
     * @param describe table name
     * @param mamoList content array
     * @return boolean
     */
    public boolean deleteList(String describe, List<AManagedObject> mamoList) {
        if (!checkService()) {
            return false;
        }
        // An empty list is treated the same as null and rejected before the proxy is reached.
        if (mamoList == null || mamoList.size() == 0) {
            Logger.error(TAG, "NBDataSource, deleteList " + describe + "content can NOT be null.");
            return false;
        }
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return false;
        }
        return proxy.executeDelete(mamoList);
    }

    /**
     * disConnect
     */
    public void disConnect() {
        // After the proxy is dropped, connectService has nothing to connect. Every later data call
        // waits MAX_WAIT and fails.
        if (mDataServiceProxy != null) {
            mDataServiceProxy.disconnect();
            mDataServiceProxy = null;
        }
        isConnected = false;
    }

    /**
     * executeDeleteAll
     * @param <T> content type
     * @param clazz class
     * @return boolean
     */
    public <T extends AManagedObject> boolean executeDeleteAll(Class<T> clazz) {
        if (!checkService()) {
            return false;
        }
        // A null class is rejected instead of being passed to the proxy's delete-all.
        if (clazz == null) {
            Logger.error(TAG, "NBDataSource, deleteAll, content can NOT be null.");
            return false;
        }
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return false;
        }
        return proxy.executeDeleteAll(clazz);
    }

    /**
     * executeRawQuery
     *
     * @param describe describe
     * @param query query
     * @return Cursor
     */
    public Cursor executeRawQuery(String describe, RawQuery query) {
        // Null means the service is unavailable, the query is null or there is no proxy.
        if (!checkService()) {
            return null;
        }
        if (query == null) {
            Logger.error(TAG, "NBDataSource, executeRawQuery " + describe + "content can NOT be null.");
            return null;
        }
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return null;
        }
        return proxy.executeRawQuery(query);
    }

    /**
     * insert
     * @param describe describe
     * @param mamo mamo
     * @return long
     */
    public long insert(String describe, AManagedObject mamo) {
        // Every failure path returns -1. A success returns the row id from the inserted object.
        if (!checkService()) {
            return -1;
        }
        if (mamo == null) {
            Logger.error(TAG, "NBDataSource, insert, content can NOT be null.");
            return -1;
        }
        Logger.debug(TAG, "insert table is " + describe + " object is " + mamo);
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return -1;
        }
        AManagedObject result = proxy.executeInsert(mamo);
        Logger.debug(TAG, "NBDataSource, insert, table=" + describe + "; input object1=" + mamo);
        if (result == null) {
            Logger.warn(TAG, "NBDataSource, insert, failed. inserted null !");
            return -1;
        }
        // A returned object without a row id counts as a failure. For example, rowId 42 returns
        // 42, and a null rowId falls through to -1.
        if (result.getRowId() != null) {
            Logger.debug(TAG, "NBDataSource, insert success, inserted amo= " + result + ", rowId="
                    + String.valueOf(result.getRowId()));
            return result.getRowId();
        } else {
            Logger.debug(TAG, "NBDataSource, insert fail rowId=null");
        }
        return -1;
    }

    /**
     * insertList
     * @param describe describe
     * @param mamoList mamoList
     * @return boolean
     */
    public boolean insertList(String describe, List<AManagedObject> mamoList) {
        if (!checkService()) {
            return false;
        }
        if (mamoList == null || mamoList.size() == 0) {
            Logger.error(TAG, "NBDataSource, insert, content can NOT be null.");
            return false;
        }
        Logger.debug(TAG, "insert table is " + describe + " object List ");
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return false;
        }
        List<AManagedObject> result = proxy.executeInsert(mamoList);
        // A null or empty result list counts as a failed insert.
        if (result != null && result.size() != 0) {
            Logger.debug(TAG, "NBDataSource, insert success, inserted amoList ");
            return true;
        }
        Logger.warn(TAG, "NBDataSource, insert, failed. inserted null !");
        return false;
    }

    /**
     * ifConnect
     * @return boolean
     */
    public boolean isConnect() {
        // Reads the flag without waiting or reconnecting, unlike checkService.
        return isConnected;
    }

    /**
     * ifOdmfInstalled
     * @param context context
     * @return boolean
     */
    public synchronized boolean isOdmfInstalled(Context context) {
        // Synchronized on this instance, and it delegates to checkApkExist with the data service
        // package.
        return checkApkExist(context, ODMF_PACKAGE_NAME);
    }

    /**
     * query
     * @param describe describe
     * @param query query
     * @param <T> T
     * @return list
     */
    public <T> List<T> query(String describe, Query query) {
        // Null is returned when the service is down, the query is null or there is no proxy.
        // Otherwise the proxy's list is returned as List<T> without a type check.
        if (!checkService()) {
            return null;
        }
        if (query == null) {
            Logger.error(TAG, "NBDataSource, query, query can NOT be null.");
            return null;
        }
        Logger.debug(TAG, " class query table is " + describe + " query is " + query);
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return null;
        }
        return proxy.executeQuery(query);
    }

    /**
     * update
     * @param describe describe
     * @param mamo mamo
     * @return boolean
     */
    public boolean update(String describe, AManagedObject mamo) {
        if (!checkService()) {
            return false;
        }
        if (mamo == null) {
            Logger.error(TAG, "NBDataSource, update " + describe + "content can NOT be null.");
            return false;
        }
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return false;
        }
        // The proxy's boolean result is passed straight through.
        if (proxy.executeUpdate(mamo)) {
            return true;
        }
        return false;
    }

    /**
     * updateList
     * @param describe describe
     * @param mamoList mamoList
     * @return boolean
     */
    public boolean updateList (String describe, List<AManagedObject> mamoList) {
        if (!checkService()) {
            return false;
        }
        if (mamoList == null || mamoList.size() == 0) {
            Logger.error(TAG, "NBDataSource, update " + describe + "content can NOT be null.");
            return false;
        }
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return false;
        }
        // The list update result comes straight from the proxy, with no logging of success or
        // failure.
        return proxy.executeUpdate(mamoList);
    }

    /**
     * query
     * @param <T> T
     * @param describe describe
     * @param query query
     * @param clazz clazz
     * @return list
     */
    public <T> List<T> query(String describe, Class<T> clazz, Query query) {
        if (!checkService()) {
            return null;
        }
        // Both the query and the class must be non-null; if either is missing, the method returns
        // null before the proxy is reached.
        if (query == null || clazz == null) {
            Logger.error(TAG, "NBDataSource, query, query can NOT be null.");
            return null;
        }
        Logger.debug(TAG, "query table is " + describe + " query is " + query);
        DataServiceProxy proxy = mDataServiceProxy;
        if (proxy == null) {
            return null;
        }
        return proxy.executeQuery(query);
    }
}
