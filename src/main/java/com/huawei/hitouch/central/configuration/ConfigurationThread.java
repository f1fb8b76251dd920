/*
 * Keeps, per identity string, a list of resource-change callbacks and sends an Intent to each of
 * them along with the stored application context. Registering and removing callbacks edit a shared
 * static map under one lock. Dispatch copies the list under that lock and then calls each callback
 * outside it. initial stores the application context once; the first time the configuration
 * manager has no context, it also links the manager to the registry through a policy callback and
 * queues the manager's init task. doFinalize removes that callback registration and clears both
 * contexts, so initial can run again.
 */
package com.huawei.hitouch.central.configuration;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.huawei.hitouch.central.configuration.manager.ConfigurationInitTask;
import com.huawei.hitouch.central.configuration.manager.ConfigurationManager;
import com.huawei.hitouch.central.configuration.manager.PolicyConfigurationCallback;
import com.huawei.hitouch.common.api.IConfigurationCallback;
import com.huawei.hitouch.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ConfigurationThread {
    public static final String TAG = ConfigurationThread.class.getSimpleName();
    /**
     * Shared by identity; a list is created on the first register and stays in the map, possibly
     * empty, after its callbacks are removed.
     */
    private static final ArrayMap<String, List<IConfigurationCallback>> callbackMap = new ArrayMap<>();
    private static ConfigurationThread instance = new ConfigurationThread();
    private final Object callbackLock = new Object();
    private final Object initLock = new Object();
    private Context mContext = null;

    private ConfigurationThread() {
    }

    public final void registerIdentity(String identity, IConfigurationCallback iConfigurationCallback) {
        if (iConfigurationCallback == null) {
            LogUtil.i(TAG, "callback is null, registerIdentity ignore it.");
            return;
        }
        LogUtil.d(TAG, "registerIdentity identity : " + identity + ";");
        synchronized (this.callbackLock) {
            List<IConfigurationCallback> arrayList = callbackMap.get(identity);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
                callbackMap.put(identity, arrayList);
            }
            // A callback already in the list (by equals) is not added twice, so it is notified
            // once per dispatch.
            if (!arrayList.contains(iConfigurationCallback)) {
                arrayList.add(iConfigurationCallback);
            }
        }
    }

    public final void unRegisterIdentity(String identity, IConfigurationCallback iConfigurationCallback) {
        if (iConfigurationCallback == null) {
            LogUtil.i(TAG, "callback is null, unRegisterIdentity ignore it.");
            return;
        }
        LogUtil.d(TAG, "unRegisterIdentity identity : " + identity + ";");
        synchronized (this.callbackLock) {
            List<IConfigurationCallback> list = callbackMap.get(identity);
            if (list != null) {
                list.remove(iConfigurationCallback);
            }
        }
    }

    /**
     * Returns a snapshot copy, empty when the identity was never registered. Callbacks therefore
     * run without the lock held, and they may register or unregister during a dispatch without
     * changing the current round.
     */
    private List<IConfigurationCallback> getCallbacks(String identity) {
        List<IConfigurationCallback> arrayList = new ArrayList<>();
        synchronized (this.callbackLock) {
            List<IConfigurationCallback> list = callbackMap.get(identity);
            if (list != null) {
                for (IConfigurationCallback add : list) {
                    arrayList.add(add);
                }
            } else {
                LogUtil.w(TAG, "callbacks is null!");
            }
        }
        return arrayList;
    }

    /**
     * Callbacks receive the stored context, which is null before initial or after doFinalize.
     */
    public void dispatchResChange(String identity, Intent intent) {
        for (IConfigurationCallback onResChange : getCallbacks(identity)) {
            onResChange.onResChange(this.mContext, intent);
        }
    }

    public static ConfigurationThread getInstance() {
        return instance;
    }

    public final void initial(Context context) {
        synchronized (this.initLock) {
            // Runs only when a context is given and none is stored yet; repeated calls are ignored
            // until doFinalize clears the field.
            if (!(context == null || this.mContext != null)) {
                LogUtil.d(TAG, "ConfigrationThread is initializing now.");
                this.mContext = context.getApplicationContext();
                ConfigurationManager manager = ConfigurationManager.getInstance();
                Context appContext = this.mContext;
                if (appContext == null) {
                    LogUtil.w(ConfigurationManager.TAG, "context is null, init fail.");
                } else if (ConfigurationManager.mContext == null) {
                    ConfigurationManager.mContext = appContext.getApplicationContext();
                    LogUtil.d(ConfigurationManager.TAG, "dataConfigDir: " + null);
                    manager.registry = ConfigurationRegistry.getInstance();
                    manager.policyCallback = new PolicyConfigurationCallback(manager);
                    // doFinalize must pass this same policy identity and callback object to undo
                    // this registration.
                    manager.registry.registerConfigurationCallback("com.huawei.hiaction.central.touch.policy", manager.policyCallback);
                    ConfigurationManager.getInstance().execute(new ConfigurationInitTask());
                }
            }
        }
    }

    public final void doFinalize() {
        LogUtil.d(TAG, "MessagePipe is finalizing now.");
        synchronized (this.initLock) {
            ConfigurationManager manager = ConfigurationManager.getInstance();
            manager.registry.unregisterConfigurationCallback("com.huawei.hiaction.central.touch.policy", manager.policyCallback);
            ConfigurationManager.mContext = null;
            this.mContext = null;
        }
    }
}
