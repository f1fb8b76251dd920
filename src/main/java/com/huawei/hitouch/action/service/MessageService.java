/*
 * Reads a message or status from the extras of each bind intent and dispatches it, then returns
 * the MessageHandler built in onCreate. Creation initializes the message pipe with the application
 * context and initializes the ActionAdapter before the handler is made. Type 1 messages and status
 * intents are handed to the shared thread pool, while type 5 messages are processed directly
 * inside onBind.
 */
package com.huawei.hitouch.action.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.huawei.hitouch.central.ActionAdapter;
import com.huawei.hitouch.central.message.MessagePipe;
import com.huawei.hitouch.central.task.MessageTask;
import com.huawei.hitouch.common.util.EnvironmentUtil;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.common.util.ThreadPool;

public class MessageService extends Service {
    private static final String TAG = MessageService.class.getSimpleName();
    private MessageHandler binder;

    @Override
    public void onCreate() {
        super.onCreate();
        MessagePipe.getInstance().initial(getApplicationContext());
        ActionAdapter.getInstance(this).init();
        this.binder = new MessageHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "ActionService onStartCommand flag: " + flags + " startId: " + startId + " intent: " + (intent == null ? "" : intent.toUri(0)));
        return Service.START_NOT_STICKY;
    }

    /**
     * A null intent or any other action still receives the binder; only the message action's
     * extras are inspected.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "on binder");
        if (intent != null && "com.huawei.hitouch.message".equals(intent.getAction())) {
            int type = intent.getIntExtra("type", 0);
            String message = intent.getStringExtra("msg");
            LogUtil.d(TAG, "get binder type is " + type + " message is " + message);
            // A non-empty msg extra takes precedence over status. Type 1 queues a MessageTask on
            // the thread pool with the app context, type 5 is handled inline on the calling
            // thread, and any other type is ignored.
            if (!TextUtils.isEmpty(message)) {
                LogUtil.d(TAG, "start sendMessage type is " + type);
                switch (type) {
                    case 1:
                        if (!TextUtils.isEmpty(message)) {
                            ThreadPool.getThreadPool().execute(new MessageTask(EnvironmentUtil.getAppContext(), message, TAG));
                            break;
                        }
                        break;
                    case 5:
                        MessageHandler.processMessage(message);
                        break;
                    default:
                        break;
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("status"))) {
                Intent statusIntent = (Intent) intent.clone();
                ThreadPool.getThreadPool().submit(new StatusTask(this, statusIntent));
            }
        }
        return this.binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
    }
}
