/*
 * BaseShareInstrument subclass with an empty processShare, so share only checks its inputs and
 * posts a no-op.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity.shareinstrument;

import android.content.Context;

import com.huawei.ixbeto.hitouchcommon.common.info.ShareEntryInfo;

public class NativeShareInstrument extends BaseShareInstrument{
    private static final String TAG = NativeShareInstrument.class.getSimpleName() ;

    @Override
    protected void processShare(Context context, ShareEntryInfo shareEntryInfos) {
    }
}
