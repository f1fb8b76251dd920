/*
 * Declares a single-method listener that receives a Context and an Intent.
 */
package com.huawei.hitouch.common.api;

import android.content.Context;
import android.content.Intent;

public interface IMessagePipeCallback {
    void onPush(Context context, Intent intent);
}
