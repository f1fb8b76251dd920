/*
 * Bound service through which external callers deliver messages, either via the binder returned
 * from onBind or directly as extras on the bind intent. onCreate initialises MessagePipe, then
 * ActionAdapter, then creates the MessageBinder. onBind reads the type, msg and status extras and
 * routes them through dispatchMessage, or runs a decision dispatch on BasicThreadPool.
 * dispatchMessage handles types 1 and 5 and relies on binder for type 5, so it only works between
 * onCreate and onDestroy.
 */
package com.huawei.ixbeto.hiactionability.action.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hag.abilitykit.proguard.ActionDispatcher;
import com.huawei.hag.abilitykit.proguard.ContentSensorTask;
import app.log.Logger;
import com.huawei.hiaction.outer.InitCallback;
import com.huawei.ixbeto.hiactionability.central.ActionAdapter;
import com.huawei.ixbeto.hiactionability.central.message.MessagePipe;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.scanner.basicmodule.mission.BasicThreadPool;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;

/**
 * 提供给外部接入的接口
 *
 */
public class MessageService extends Service {
    private static final String TAG = "MessageService";
    /**
     * Set in onCreate and cleared in onDestroy. dispatchMessage calls through it for type 5, and
     * onBind returns it as is.
     */
    public MessageBinder binder = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG,"on binder");
        // Only bind intents with this action carry a message; any other intent gets the binder
        // without anything being dispatched.
        if (null != intent && "com.huawei.ixbeto.message".equals(intent.getAction())) {
            int type = IntentExtraUtil.getIntExtra(intent, "type", 0);
            String msg = IntentExtraUtil.getStringExtra(intent, "msg");
            Logger.debug(TAG,"get binder type is " + type + " message is " + msg);
            // A message takes priority. Without one, a non-empty status extra triggers a decision
            // dispatch of the whole intent; with neither, the bind just returns the binder.
            if (TextUtils.isEmpty(msg)) {
                String status = IntentExtraUtil.getStringExtra(intent, "status");
                if (TextUtils.isEmpty(status)) {
                    return binder;
                }
                // Cloned so the pool thread works on its own copy of the intent rather than the
                // one passed to onBind.
                final Intent decisionIntent = (Intent) intent.clone();
                BasicThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ActionDispatcher.getIntentDispatcher().dispatch("com.huawei.decision.action.EXPRESS", getApplicationContext(), decisionIntent);
                    }
                });
                return binder;
            } else {
                // Runs synchronously on the thread calling onBind, before the binder is returned.
                dispatchMessage(type, msg);
                return binder;
            }
        }

        return binder;
    }

    public final void dispatchMessage(int type, String msg) {
        Logger.debug(TAG,"start sendMessage type is " + type);
        new HiActionReporter().reportMessage(type,msg);
        switch (type) {
            case MessageBinder.MESSAGE_TYPE_CONTENT_SENSOR_EXPRESS:
                // Type 1 with no text starts no ContentSensorTask, though the report above has
                // already been made.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                BasicThreadPool.getInstance().execute(new ContentSensorTask(IxbeToEnvironmentUtil.getAppContext(), msg, TAG));

                break;
            case MessageBinder.MESSAGE_TYPE_DECISION:
                // Depends on onCreate having created binder.
                binder.sendDecisionMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MessagePipe is initialised first because ActionAdapter.init registers an identity on it.
        // The adapter's constructor already runs init, so the explicit call only does work after
        // ActionAdapter.destroy.
        MessagePipe.getInstance().initial(getApplicationContext());
        ActionAdapter.getInstance(getApplicationContext()).init();
        binder = new MessageBinder(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG,"onDestroy");
        binder = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(
            TAG,
            "ActionService onStartCommand flag: " + flags + " startId: " + startId + " intent: " + (intent == null ? ""
                : intent.toUri(0)));
        // The system will not restart the service after killing it; it comes back only through a
        // new bind or start.
        return Service.START_NOT_STICKY;
    }

    /**
     * 初始化回调
     */
    public static class CallBack extends InitCallback.Stub {
        @Override
        public void onResult(int code, String rootPath) throws RemoteException {
            // Only the code is logged; rootPath is not used.
            Logger.info(TAG,"onResult i " + code);
        }
    }
}
