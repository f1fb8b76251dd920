package com.huawei.hag.abilitykit.dispatch.callback;

import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;

import java.util.List;

/**
 * 卡片回调接口
 */
public interface DispatchCommonCallBack<T extends AbilityKitCardView> {
    /**
     * 卡片渲染组件返回成功时回调
     *
     * @param categoryTypeType 类型
     * @param itemList         返回卡片列表
     */
    void onLoadSucceed(int categoryTypeType, List<T> itemList);

    /**
     * 卡片渲染组件返回失败时回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onLoadFailed(int errorCode, String message);
}
