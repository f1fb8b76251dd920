/*
 * Makes message sending and push registration wait for the HiActionManager binding before they
 * proceed. A caller that finds the manager not connected adds one to waitNumber and then blocks on
 * mSyncInitQueue for up to 2000 ms. The Handler callback given to HiActionManager.init reacts to
 * message 522 by offering one token per counted waiter and resetting the count. Both the count
 * updates and this drain lock the instance, so a token is never lost between them. getInstance
 * keeps one shared instance under LOCK and starts a new bind when an existing instance finds the
 * manager disconnected.
 */
package com.huawei.hiaction.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hiaction.outer.PushCallback;
import com.huawei.hiaction.outer.XchannelRequest;
import com.huawei.hiaction.outer.XchannelResponse;
import com.huawei.hiaction.outer.XchannelResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MessagePipeManager {
    private static final int BIND_TIME_OUT = 2000;

    private static final Object LOCK = new Object();

    private static final int MAX_RETRY_COUNT = 5;

    /**
     * Created lazily in getInstance while holding LOCK; the constructor is public, and each direct
     * construction also starts a bind.
     */
    private static MessagePipeManager mInstance;

    private static final String TAG = "MessagePipeManager";

    /**
     * Each token releases one waiting caller after a 522 callback; the queue is unbounded, so
     * offer does not fail for lack of room.
     */
    BlockingQueue<Integer> mSyncInitQueue = new LinkedBlockingQueue<>();

    private Context mContext;

    /**
     * Number of callers that have counted themselves before polling; guarded by this instance's
     * monitor and set back to zero after each drain.
     */
    int waitNumber = 0;

    public MessagePipeManager(Context ctx) {
        // The application context is kept so that this long-lived instance does not hold on to the
        // caller's activity.
        this.mContext = ctx.getApplicationContext();
        this.startBind(this.mContext);
    }

    public static MessagePipeManager getInstance(Context ctx) {
        MessagePipeManager messagePipeManager = null;
        if (ctx == null) {
            return null;
        }
        synchronized (LOCK) {
            if (mInstance == null) {
                mInstance = new MessagePipeManager(ctx);
            } else if (!HiActionManager.getInstance().isConnected()) {
                mInstance.startBind(ctx);
            }
            messagePipeManager = mInstance;
        }
        return messagePipeManager;
    }

    private void startBind(Context ctx) {
        if (ctx != null) {
            // Each call passes a new callback to init, and rebinding happens through this same
            // path.
            HiActionManager.getInstance().init(ctx.getApplicationContext(), new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    int i;
                    switch (msg.what) {
                        // One token is offered per counted waiter, then the count is cleared;
                        // callers counted after this point wait for a later 522 or time out.
                        case 522:
                            synchronized (MessagePipeManager.this) {
                                for (i = 0; i < MessagePipeManager.this.waitNumber; i++) {
                                    LogX.i(MessagePipeManager.TAG, "SyncInitQueue.offer");
                                    if (MessagePipeManager.this.mSyncInitQueue.offer(Integer.valueOf(msg.what))) {
                                        LogX.d(MessagePipeManager.TAG, "offer success");
                                    } else {
                                        LogX.d(MessagePipeManager.TAG, "offer error");
                                    }
                                }
                                MessagePipeManager.this.waitNumber = 0;
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    public XchannelResult sendMsg(XchannelRequest request) {
        if (!HiActionManager.getInstance().isConnected()) {
            try {
                synchronized (this) {
                    // Counting happens before the poll, so a 522 that arrives between these steps
                    // still leaves a token for this caller.
                    this.waitNumber++;
                }
                // Example: with no 522 within 2000 ms, poll returns null, the timeout is logged,
                // and execution still continues to the send.
                if (((Integer) this.mSyncInitQueue.poll(2000, TimeUnit.MILLISECONDS)) == null) {
                    LogX.d(TAG, "sendMsg bind service failed or timeout");
                }
            } catch (InterruptedException e) {
                LogX.d(TAG, "sendMsg InterruptedException :" + e);
            }
        }
        // The request is forwarded whether or not a token arrived.
        return HiActionManager.getInstance().sendMsg(request);
    }

    public void sendMsgAsync(final XchannelRequest request, final XchannelResponse response) {
        if (!HiActionManager.getInstance().isConnected()) {
            // The wait runs on a new thread so the caller is not blocked; each call made while
            // disconnected starts its own thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        synchronized (MessagePipeManager.this) {
                            MessagePipeManager.this.waitNumber++;
                        }
                        if (((Integer) MessagePipeManager.this.mSyncInitQueue.poll(2000, TimeUnit.MILLISECONDS)) == null) {
                            LogX.d(MessagePipeManager.TAG, "sendMsgAsync bind service failed or timeout");
                        }
                    } catch (InterruptedException e) {
                        LogX.d(MessagePipeManager.TAG, "sendMsg InterruptedException :" + e);
                    }
                    HiActionManager.getInstance().sendMsgAsync(request, response);
                }
            }).start();
        } else {
            HiActionManager.getInstance().sendMsgAsync(request, response);
        }
    }

    public boolean isAvailable() {
        return HiActionManager.getInstance().isXchannelAvailable();
    }

    public boolean registerRecvMsg(String module, PushCallback callback) {
        if (!HiActionManager.getInstance().isConnected()) {
            synchronized (this) {
                this.waitNumber++;
            }
            // i runs from 0 to 5, giving up to six bind attempts with a 2000 ms wait each, about
            // 12 s in total, while waitNumber was raised only once.
            for (int i = 0; i <= 5; i++) {
                try {
                    startBind(this.mContext);
                    if (((Integer) this.mSyncInitQueue.poll(2000, TimeUnit.MILLISECONDS)) != null) {
                        LogX.i(TAG, "registerRecvMsg bind  service success !");
                        break;
                    }
                    LogX.i(TAG, "registerRecvMsg bind service failed or timeout");
                } catch (InterruptedException e) {
                    LogX.d(TAG, "registerRecvMsg InterruptedException :" + e);
                    // Restoring the interrupt flag lets the caller see the interrupt; retrying
                    // stops, but registration is still attempted.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        LogX.i(TAG, "start registerRecvMsg:" + module);
        // Reached whether the binding succeeded, timed out or was interrupted.
        return HiActionManager.getInstance().registerRecvMsg(module, callback);
    }

    public boolean unRegisterRecvMsg(String module) {
        return HiActionManager.getInstance().unRegisterRecvMsg(module);
    }

    public void unInit() {
        HiActionManager.getInstance().deinit();
    }
}
