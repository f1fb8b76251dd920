package com.huawei.hiaction.policy;

import android.content.Context;

/**
 * Entry point used by the provider: call init once, then query with app info.
 */
public interface ICentralPolicy {

    /**
     * Init CentralPolicy
     * @param context Context
     */
    void init(Context context);

    /**
     * Whether touch is effective for the given app info
     *
     * @param appInfo appInfo
     * @return ret
     */
    boolean isTouchEffective(String appInfo);
}
