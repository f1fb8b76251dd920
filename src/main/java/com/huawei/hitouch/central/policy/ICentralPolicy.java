/*
 * Contract for initializing the policy and testing touch effectiveness.
 */
package com.huawei.hitouch.central.policy;

import android.content.Context;

public interface ICentralPolicy {
    void init(Context context);

    boolean isTouchEffective(String appInfo);
}
