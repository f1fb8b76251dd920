/*
 * Supplies fully qualified class names for reflective lookup, choosing one of two package prefixes
 * through `ProductUtils.isNewHonorSProduct()`. The check runs again on every call and nothing is
 * cached.
 */
package com.huawei.scanner.basicmodule.util.business

/**
 * 产品化需要调用产品组件的反射工具类
 *
 */
object ProductReflectUtil {

    /**
     * Each getter only returns a String and loads no class, so a missing class surfaces wherever
     * the caller loads it.
     */
    @JvmStatic
    fun getBuildExName(): String {
        return if (ProductUtils.isNewHonorSProduct()) {
            "com.hihonor.android.os.Build"
        } else {
            "com.huawei.android.os.BuildEx"
        }
    }

    @JvmStatic
    fun getCoverManagerExName(): String {
        return if (ProductUtils.isNewHonorSProduct()) {
            "com.hihonor.android.cover.CoverManagerEx"
        } else {
            "com.huawei.android.cover.CoverManagerEx"
        }
    }

    @JvmStatic
    fun getHallCallbackExName(): String {
        return if (ProductUtils.isNewHonorSProduct()) {
            "com.hihonor.android.cover.IHallCallbackEx"
        } else {
            "com.huawei.android.cover.IHallCallbackEx"
        }
    }

    @JvmStatic
    fun getHwFoldScreenManagerExName(): String {
        return if (ProductUtils.isNewHonorSProduct()) {
            "com.hihonor.android.fsm.HwFoldScreenManagerEx"
        } else {
            "com.huawei.android.fsm.HwFoldScreenManagerEx"
        }
    }
}
