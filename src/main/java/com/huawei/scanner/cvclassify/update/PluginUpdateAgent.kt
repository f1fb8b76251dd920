package com.huawei.scanner.cvclassify.update

import com.huawei.hiai.pdk.pluginservice.PluginRequest

/**
 * 更新插件代理类
 */
interface PluginUpdateAgent {

    /**
     * 获取插件可用性
     */
    val availability: Int

    /**
     * 是否可更新
     */
    val isCanUpdate: Boolean
        get() = availability == -6

    /**
     * 是否支持
     */
    val isSupport: Boolean
        get() = availability == 0

    /**
     * 获取插件请求信息
     */
    val pluginRequest: PluginRequest?
}
