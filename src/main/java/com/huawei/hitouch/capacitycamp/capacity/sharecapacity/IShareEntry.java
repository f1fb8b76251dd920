package com.huawei.hitouch.capacitycamp.capacity.sharecapacity;

import android.content.Context;

import com.huawei.ixbeto.hitouchcommon.common.info.ShareEntryInfo;

/**
 * Entry point for one share target; each implementation picks the destination.
 */
public  interface IShareEntry {
    /**
     * share to third share apps, like wechat, weixin etc.
     * @param context the context
     * @param shareEntryInfos the info to share
     */
    public void share( final Context context,  final ShareEntryInfo shareEntryInfos);

}
