/*
 * Delivers JSON push messages to callbacks registered under an identity string.
 * dispatchJsonMessage reads the destaction and message fields, wraps them in an Intent and hands
 * it to notifyCallbacks. notifyCallbacks takes a snapshot of the matching callbacks from the
 * shared static map and calls onPush on each with the stored application context. registerIdentity
 * and unRegisterIdentity edit the map under mapLock, while initial and doFinalize set and clear
 * the context under contextLock. The context is null before initial runs and after doFinalize, and
 * callbacks receive it as it is.
 */
package com.huawei.ixbeto.hiactionability.central.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A manager to dispatch the event message.
 */
public final class MessagePipe {
    /**
     * ArrayMap is not thread-safe, so every read and write goes through mapLock; each list holds a
     * given callback at most once.
     */
    public static final ArrayMap<String, List<IMessagePipeCallback>> callbackMap = new ArrayMap<>();

    /**
     * Singleton object.
     */
    public static MessagePipe instance = new MessagePipe();

    /**
     * context
     */
    public Context context = null;

    public final Object mapLock = new Object();

    public final Object contextLock = new Object();

    private static final String TAG = "MessagePipe";

    /**
     * Get MessagePipe instance.
     *
     * @return instance
     */
    public static MessagePipe getInstance() {
        return instance;
    }

    /**
     * Dispatch the message.
     *
     * @param msg json string.
     */
    public void dispatchJsonMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Logger.debug(TAG, "msg invalid.");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);

            // A missing field does not throw. A missing destaction leaves the identity empty, so
            // only callbacks registered under the empty identity are reached. A missing message
            // still delivers, with an empty extra.
            String destActionIdentity = "";
            if (jsonObject.has("destaction")) {
                destActionIdentity = jsonObject.getString("destaction");
            }

            String message = "";
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
            }
            Intent intent = new Intent();
            intent.putExtra("message", message);
            intent.putExtra("destaction", destActionIdentity);
            notifyCallbacks(destActionIdentity, intent);
        } catch (JSONException e) {
            Logger.error(TAG, "json exception");
        }
    }

    public final void notifyCallbacks(String identity, Intent intent) {
        List<IMessagePipeCallback> callbacks = getCallbacks(identity);
        // Holding contextLock across the loop keeps doFinalize from clearing the context
        // mid-delivery. Callbacks run outside mapLock because they iterate a copy, so a callback
        // may register or unregister without breaking the loop.
        synchronized (contextLock) {
            for (IMessagePipeCallback callback : callbacks) {
                callback.onPush(context, intent);
            }
        }
    }

    public final List<IMessagePipeCallback> getCallbacks(String identity) {
        // The copy is returned even for an unknown identity, so callers always get a non-null
        // list, possibly an empty one.
        List<IMessagePipeCallback> callbacks = new ArrayList<>();
        synchronized (mapLock) {
            List<IMessagePipeCallback> callbackList = callbackMap.get(identity);
            if (callbackList != null) {
                for (IMessagePipeCallback callback : callbackList) {
                    callbacks.add(callback);
                }
            } else {
                Logger.warn(TAG, "callbacks is null!");
            }
        }
        return callbacks;
    }

    /**
     * Exit MessagePipe.
     */
    public void doFinalize() {
        Logger.info(TAG, "MessagePipe is finalizing now.");
        synchronized (contextLock) {
            context = null;
        }
    }

    /**
     * Initialize MessagePipe.
     */
    public void initial(Context appContext) {
        synchronized (contextLock) {
            // Only the first non-null context is kept, stored as its application context. Later
            // calls are ignored until doFinalize clears it.
            if (appContext != null && context == null) {
                Logger.info(TAG, "MessagePipe is initializing now.");
                context = appContext.getApplicationContext();
            }
        }
    }

    /**
     * Register uri and callback.
     *
     * @param identity registered identity of the receiver
     * @param callback support dynamic registration.
     */
    public void registerIdentity(String identity, IMessagePipeCallback callback) {
        if (callback == null) {
            Logger.info(TAG, "callback is null, registerIdentity ignore it.");
            return;
        }

        Logger.debug(TAG, "registerIdentity identity : " + identity + ";");
        synchronized (mapLock) {
            List<IMessagePipeCallback> callbacks = callbackMap.get(identity);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                callbackMap.put(identity, callbacks);
            }

            // contains uses equals, so registering the same callback twice for one identity leaves
            // a single entry, and that callback is notified once.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Unregister.
     *
     * @param identity identity of the receiver
     * @param callback the listener for the identity
     */
    public void unRegisterIdentity(String identity, IMessagePipeCallback callback) {
        if (callback == null) {
            Logger.info(TAG, "callback is null, unRegisterIdentity ignore it.");
            return;
        }

        Logger.debug(TAG, "unRegisterIdentity identity : " + identity + ";");
        synchronized (mapLock) {
            List<IMessagePipeCallback> callbacks = callbackMap.get(identity);
            // The emptied list stays in the map, so later lookups find an empty list instead of
            // logging the null warning.
            if (callbacks != null) {
                callbacks.remove(callback);
            }
        }
    }
}
