/*
 * Extends the base application by setting up MMKV storage and the network kit before the base
 * startup runs, and registers an activity listener once the base calls onAppReady.
 */
package com.huawei.ixbeto

import android.content.Context

import app.log.Logger

import com.huawei.scanner.basicmodule.util.activity.ActivityControllerUtil
import com.huawei.scanner.networkmodule.util.NetWorkKitUtil
import com.tencent.mmkv.MMKV

class IxbeToApplication(context: Context? = null) : BaseIxbeToApplication(context) {

    override fun onAppReady() {
        super.onAppReady()
        ActivityControllerUtil.registerActivitiesListener(this)
    }

    override fun onCreate() {
        Logger.logInfo(TAG, "onCreate")
        // These run before super.onCreate, so they are already done when the base initializers and
        // onAppReady run.
        MMKV.initialize(this)
        NetWorkKitUtil.init(applicationContext)
        super.onCreate()
    }

    companion object {
        private const val TAG = "IxbeToApplication"
    }
}
