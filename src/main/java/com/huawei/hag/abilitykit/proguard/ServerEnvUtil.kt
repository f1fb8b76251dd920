package com.huawei.hag.abilitykit.proguard

import app.host.router.TestEnvService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Whether the app runs against the test servers: a test environment loader is installed.
 */
object ServerEnvUtil {
    @JvmStatic
    fun isTestEnv(): Boolean = ARouter.getInstance().build("/TestEnvLoader/load").navigation() is TestEnvService
}
