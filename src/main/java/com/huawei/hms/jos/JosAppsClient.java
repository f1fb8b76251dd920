/*
 * Declares the app client's two asynchronous calls, reading the app ID and initializing with
 * AppParams, each returning a Task.
 */
package com.huawei.hms.jos;

import com.huawei.hag.abilitykit.proguard.Task;
import com.huawei.hms.common.HuaweiApiInterface;

public interface JosAppsClient extends HuaweiApiInterface {
    Task<String> getAppId();

    Task<Void> init(AppParams appParams);
}
