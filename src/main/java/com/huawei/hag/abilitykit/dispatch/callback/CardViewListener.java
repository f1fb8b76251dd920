package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * 卡片监听类
 * 用于监听卡片的点击和曝光
 *
 */
public interface CardViewListener {
    /**
     * 卡片点击
     */
    void onClick();

    /**
     * 卡片曝光
     */
    void onExposure();
}
