/*
 * Implements IShareEntry with an empty share that ignores its arguments and skips
 * BaseShareInstrument's null checks and posting.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity.shareinstrument;

import android.content.Context;

import com.huawei.hitouch.capacitycamp.capacity.sharecapacity.IShareEntry;
import com.huawei.ixbeto.hitouchcommon.common.info.ShareEntryInfo;

public class StubInstrument implements IShareEntry{
    @Override
    public void share(Context context, ShareEntryInfo shareEntryInfos) {

    }
}
