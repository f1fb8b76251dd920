/*
 * Maps a share type string to an IShareEntry.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity;

import com.huawei.hitouch.capacitycamp.capacity.sharecapacity.shareinstrument.WeChatSessionInstrument;
import com.huawei.hitouch.capacitycamp.capacity.sharecapacity.shareinstrument.WeChatZoneInstrument;

public class ShareInstrumentFactory {
    public static final String PENGYOUQUAN = "pengyouquan";
    public static final String WEIXIN = "weixin";
    private static final String TAG = ShareInstrumentFactory.class.getSimpleName();

    /**
     * Only an exact "weixin" match gives WeChatSessionInstrument; "pengyouquan", null or any other
     * string falls through to WeChatZoneInstrument.
     */
    public static IShareEntry getShareInstrument(String shareType) {
        if (WEIXIN.equals(shareType)) {
            return new WeChatSessionInstrument();
        } else {
            return new WeChatZoneInstrument();
        }
    }
}
