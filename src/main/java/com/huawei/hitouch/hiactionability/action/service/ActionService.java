/*
 * Hosts the action interface as a bound Android service. onCreate builds the binder and
 * initializes the shared action adapter. onBind returns that binder only for intents carrying one
 * fixed action string and returns null for anything else. onDestroy releases service resources and
 * drops the binder reference. Start commands are only logged and return START_NOT_STICKY, so the
 * system does not recreate the service after killing it.
 */
package com.huawei.hitouch.hiactionability.action.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.ServiceInitCallback;
import com.huawei.hag.abilitykit.proguard.ServiceResourceHelper;
import com.huawei.hiaction.outer.InitCallback;
import com.huawei.ixbeto.hiactionability.central.ActionAdapter;

public class ActionService extends Service {
    private static final String TAG = "ActionService";
    public ActionAdapter adapter = null;
    public HiActionOuterBinder outerBinder = null;

    /**
     * Remote init callback that only logs the result code it receives.
     */
    public static class CallBack extends InitCallback.Stub {
        @Override
        public void onResult(int code, String rootPath) throws RemoteException {
            Logger.debug(ActionService.TAG, "onResult i " + code);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.warn(TAG, "ActionService oncreate start");
        // The binder must exist before onBind can hand it out; it keeps this service as its
        // context for adapter and resource lookups.
        this.outerBinder = new HiActionOuterBinder(this);
        initActionAdapter();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            // TextUtils.equals treats a null action as unequal, so an intent with no action gets
            // the warning and a null binder.
            if (TextUtils.equals("com.huawei.hitouch.common", intent.getAction())) {
                Logger.info(TAG, "ActionService onBind outer binder");
                return this.outerBinder;
            }
            Logger.warn(TAG, "unknow action");
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(TAG, "ActionService onUnbind" + " intent: " + (intent == null ? "null" : intent.toUri(0)));
        // A null intent skips the superclass call and returns false, so no onRebind is requested
        // for it.
        if (intent != null) {
            return super.onUnbind(intent);
        }
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        if (intent != null) {
            super.onRebind(intent);
        }
        Logger.info(TAG, "ActionService onRebind" + " intent: " + (intent == null ? "null" : intent.toUri(0)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "ActionService onDestroy");
        releaseResources();
        this.outerBinder = null;
    }

    public final void releaseResources() {
        ServiceResourceHelper.release(this);
    }

    /**
     * Looks up the adapter singleton for this context on every call and stores it in the adapter
     * field, replacing any earlier value.
     */
    public final ActionAdapter getAdapter() {
        this.adapter = ActionAdapter.getInstance(this);
        return this.adapter;
    }

    public final void initActionAdapter() {
        // init runs before initService; the success callback only logs.
        getAdapter().init();
        getAdapter().initService(new ServiceInitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(ActionService.TAG, "onSuccess");
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "ActionService onStartCommand" + " flag: " + flags + " startId: " + startId + " intent: " + (intent == null ? "" : intent.toUri(0)));
        return Service.START_NOT_STICKY;
    }
}
