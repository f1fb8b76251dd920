package com.huawei.hiaction.policy.touch;

import android.content.Context;

/**
 * Takes a bare package name, unlike ICentralPolicy, which takes app info.
 */
public interface ITouchPolicy {

    /**
     * Init TouchPolicy
     * @param context Context
     */
    void init(Context context);

    /**
     * Whether touch is effective for the given package
     *
     * @param packageName package name
     * @return ret
     */
    boolean isTouchEffective(String packageName);
}
