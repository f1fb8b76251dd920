/*
 * Hosts the outer binder that client apps use for card and account actions, and sets up the shared
 * ActionAdapter when the service is created. The binder is built once in onCreate and is returned
 * only for the common bind action. Destroying the service tears down the card dispatcher using the
 * application context saved in onCreate.
 */
package com.huawei.hitouch.action.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.huawei.hitouch.central.ActionAdapter;
import com.huawei.hitouch.central.dispatcher.CardDispatcher;
import com.huawei.hitouch.common.util.LogUtil;

public class ActionService extends Service {
    private static final String TAG = ActionService.class.getSimpleName();
    private ActionAdapter actionAdapter = null;
    private HiActionOuterBinder outerBinder = null;
    private Context mContext = null;

    /**
     * Fetches the ActionAdapter singleton for the application context and overwrites the cached
     * field on every call. onCreate calls init on it before initService, which receives a callback
     * holding this service.
     */
    private ActionAdapter getActionAdapter() {
        this.actionAdapter = ActionAdapter.getInstance(getApplicationContext());
        return this.actionAdapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.w(TAG, "ActionService oncreate start");
        this.outerBinder = new HiActionOuterBinder(getApplicationContext());
        this.mContext = getApplicationContext();
        getActionAdapter().init();
        getActionAdapter().initService(new InitCallback(this));
    }

    /**
     * Only logs the start. START_NOT_STICKY means the system does not recreate the service after
     * killing it unless new start intents are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "ActionService onStartCommand flag: " + flags + " startId: " + startId + " intent: " + (intent == null ? "" : intent.toUri(0)));
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "ActionService onDestroy");
        CardDispatcher.destroy(this.mContext);
    }

    /**
     * Returns the outer binder only for the common action. A null intent or any other action
     * yields null, so the client gets no interface.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        IBinder myBinder = null;
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals("com.huawei.hitouch.common", action)) {
                LogUtil.d(TAG, "ActionService onBind outer binder");
                myBinder = this.outerBinder;
            } else {
                LogUtil.w(TAG, "unknow action");
            }
        }
        return myBinder;
    }

    /**
     * A null intent skips the superclass and returns false. Service.onUnbind also returns false by
     * default, so onRebind is not requested either way.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        StringBuilder stringBuilder = new StringBuilder("ActionService onUnbind intent: ");
        stringBuilder.append(intent == null ? "null" : intent.toUri(0));
        LogUtil.d(TAG, stringBuilder.toString());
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
        StringBuilder stringBuilder = new StringBuilder("ActionService onRebind intent: ");
        stringBuilder.append(intent == null ? "null" : intent.toUri(0));
        LogUtil.d(TAG, stringBuilder.toString());
    }
}
