/*
 * Keeps, per identity string, a list of push callbacks and delivers each Intent to them along with
 * the stored application context. Registering and removing callbacks edit a shared static map
 * under one lock. dispatchPush copies the list under that lock and calls the callbacks outside it.
 * initial and doFinalize set and clear the context under a separate lock.
 */
package com.huawei.hitouch.central.message;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.huawei.hitouch.common.api.IMessagePipeCallback;
import com.huawei.hitouch.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class MessagePipe {
    public static final String TAG = MessagePipe.class.getSimpleName();
    /**
     * A list is created on the first register and remains, possibly empty, after its callbacks are
     * removed.
     */
    private static final ArrayMap<String, List<IMessagePipeCallback>> callbackMap = new ArrayMap<>();
    private static MessagePipe instance = new MessagePipe();
    private final Object callbackLock = new Object();
    private final Object initLock = new Object();
    private Context mContext = null;

    private MessagePipe() {
    }

    public final void registerIdentity(String identity, IMessagePipeCallback iMessagePipeCallback) {
        if (iMessagePipeCallback == null) {
            LogUtil.i(TAG, "callback is null, registerIdentity ignore it.");
            return;
        }
        LogUtil.d(TAG, "registerIdentity identity : " + identity + ";");
        synchronized (this.callbackLock) {
            List<IMessagePipeCallback> arrayList = callbackMap.get(identity);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
                callbackMap.put(identity, arrayList);
            }
            // Duplicates by equals are skipped, so one callback gets one onPush per dispatch.
            if (!arrayList.contains(iMessagePipeCallback)) {
                arrayList.add(iMessagePipeCallback);
            }
        }
    }

    public final void unRegisterIdentity(String identity, IMessagePipeCallback iMessagePipeCallback) {
        if (iMessagePipeCallback == null) {
            LogUtil.i(TAG, "callback is null, unRegisterIdentity ignore it.");
            return;
        }
        LogUtil.d(TAG, "unRegisterIdentity identity : " + identity + ";");
        synchronized (this.callbackLock) {
            List<IMessagePipeCallback> list = callbackMap.get(identity);
            if (list != null) {
                list.remove(iMessagePipeCallback);
            }
        }
    }

    /**
     * The copy lets a callback unregister itself during dispatchPush without affecting the running
     * loop; an unknown identity yields an empty list and a warning.
     */
    private List<IMessagePipeCallback> getCallbacks(String identity) {
        List<IMessagePipeCallback> arrayList = new ArrayList<>();
        synchronized (this.callbackLock) {
            List<IMessagePipeCallback> list = callbackMap.get(identity);
            if (list != null) {
                for (IMessagePipeCallback add : list) {
                    arrayList.add(add);
                }
            } else {
                LogUtil.w(TAG, "callbacks is null!");
            }
        }
        return arrayList;
    }

    /**
     * The context passed on is null before initial or after doFinalize, and pushes are still
     * delivered.
     */
    public void dispatchPush(String identity, Intent intent) {
        for (IMessagePipeCallback onPush : getCallbacks(identity)) {
            onPush.onPush(this.mContext, intent);
        }
    }

    public static MessagePipe getInstance() {
        return instance;
    }

    public final void initial(Context context) {
        synchronized (this.initLock) {
            // Stores the application context only when a context is given and none is held, so
            // later calls are ignored until doFinalize clears it.
            if (!(context == null || this.mContext != null)) {
                LogUtil.i(TAG, "MessagePipe is initializing now.");
                this.mContext = context.getApplicationContext();
            }
        }
    }

    public final void doFinalize() {
        LogUtil.i(TAG, "MessagePipe is finalizing now.");
        synchronized (this.initLock) {
            this.mContext = null;
        }
    }
}
