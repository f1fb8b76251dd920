package com.huawei.hag.abilitykit.dispatch.callback;

import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;

import java.util.List;

/**
 * 提供此类为用户说明：使用Ability卡片分发中心接口的回调类
 *
 */
public interface DispatchCallBack {
    /**
     * 返回视图列表成功
     *
     * @param categoryTypeType 类型
     * @param itemList         卡片列表
     */
    void onLoadSucceed(int categoryTypeType, List<AbilityKitCardView> itemList);

    /**
     * 返回视图列表失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onLoadFailed(int errorCode, String message);
}
