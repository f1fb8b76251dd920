/*
 * Template for share instruments: share checks its inputs, then hands the work to the subclass's
 * processShare on the main thread.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity.shareinstrument;

import android.content.Context;
import android.os.Handler;

import com.huawei.hitouch.capacitycamp.capacity.sharecapacity.IShareEntry;
import com.huawei.ixbeto.hitouchcommon.common.info.ShareEntryInfo;
import app.log.Logger;

public abstract class BaseShareInstrument implements IShareEntry{
    private static final String TAG = BaseShareInstrument.class.getSimpleName();

    @Override
    public void share( final Context context, final ShareEntryInfo shareEntryInfos) {
        // A null context or null info drops the request silently. Otherwise processShare runs in a
        // task posted to the context's main looper, so it executes on the main thread whichever
        // thread calls share.
        if (Logger.isNull(TAG, context) || Logger.isNull(TAG,shareEntryInfos)){
            return ;
        }
        Handler handler = new Handler(context.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                processShare(context, shareEntryInfos);
            }
        });
    }

    protected abstract void processShare( final Context context, final ShareEntryInfo shareEntryInfos);
}
