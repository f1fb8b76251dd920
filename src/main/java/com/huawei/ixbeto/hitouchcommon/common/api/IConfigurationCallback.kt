package com.huawei.ixbeto.hitouchcommon.common.api

import android.content.Context
import android.content.Intent

/**
 * IConfigurationCallback
 */
interface IConfigurationCallback {
    /**
     * called when resources change
     * @param context context
     * @param screenData Intent
     */
    fun onResChange(context: Context?, screenData: Intent?)
}
