package com.huawei.scanner.shopcommonmodule.interfaces

/**
 * 营销信息点偏好更新接口方法
 * 业务各自要求更新自己的偏好信息
 *
 */
interface PreferenceFetcher {
    /**
     * 按照不同的逻辑更新各自业务的偏好信息
     */
    fun updatePreference()

    /**
     * 释放不止使用一次的耗性能对象
     */
    fun release()
}
