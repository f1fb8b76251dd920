package com.huawei.scanner.shopcommonmodule.interfaces;

import android.view.MotionEvent;

/**
 * 滑动事件回调
 */
public interface ScrollCallback {
    /**
     * 滑动回调
     *
     * @param event 触摸事件
     * @return 处理结果
     */
    boolean onScrollCallback(MotionEvent event);
}
