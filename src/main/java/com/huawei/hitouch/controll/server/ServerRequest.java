package com.huawei.hitouch.controll.server;

import android.content.Context;

/**
 * What the app does for one action of its own links: the link handler delivers the entry's data,
 * then starts it.
 */
public abstract class ServerRequest {
    protected final Context mContext;
    protected Object mData;

    protected ServerRequest(Context context) {
        mContext = context;
    }

    /**
     * Takes the entry's data (type: the entry's index, -1 for a link).
     */
    public void deliver(int type, Object data) {
        mData = data;
    }

    /**
     * Does the action with the data delivered; the callback may be null.
     */
    public abstract void start(Object callback);
}
