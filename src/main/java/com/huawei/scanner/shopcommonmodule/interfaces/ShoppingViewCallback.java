package com.huawei.scanner.shopcommonmodule.interfaces;

import android.graphics.Rect;

/**
 * 物品弹窗滑动至底部和切换tab时回调
 */
public interface ShoppingViewCallback {
    /**
     * 滑动至底部时回调
     */
    void onScrollAtBottom();

    /**
     * 点击tab切换渠道时回调
     *
     * @param channelName 渠道名
     * @param channelRect 渠道tab所在区域
     */
    void onChangeChannel(String channelName, Rect channelRect);
}
