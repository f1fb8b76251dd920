/*
 * Shares to the WeChat timeline: on the main thread it passes the info to WechatShareManager with
 * isSession false, which selects WXSceneTimeline.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity.shareinstrument;

import android.content.Context;

import com.huawei.ixbeto.hitouchcommon.common.info.ShareEntryInfo;
import com.huawei.hitouch.capacitycamp.capacity.sharecapacity.wechat.WechatShareManager;

public class WeChatZoneInstrument extends  BaseShareInstrument{
    @Override
    protected void processShare(Context context, ShareEntryInfo shareEntryInfos) {
        WechatShareManager.getInstance().shareToWechat(context, shareEntryInfos, false);
    }
}
