/*
 * Decorates a PluginUpdateAgent with logging, exception handling and a stored isSupport flag that
 * notifies a listener. Reading pluginRequest first refreshes isSupport from the wrapped agent. It
 * then returns the agent's request only when isCanUpdate holds, that is when the wrapper's
 * availability equals -6. Any exception while reading the request gives null.
 */
package com.huawei.scanner.cvclassify.update

import com.huawei.hiai.pdk.pluginservice.PluginRequest

import app.log.Logger

import kotlin.properties.Delegates

/**
 * 更新代理类
 */
open class PluginUpdateAgentWrapper(private val agent: PluginUpdateAgent, private val tag: String) :
    PluginUpdateAgent {
    /**
     * Receives (old, new) on every assignment to isSupport, including assignments that leave the
     * value unchanged.
     */
    var onSupportChangeListener: ((Boolean, Boolean) -> Unit)? = null

    /**
     * Stored state replacing the interface's computed getter; it starts false and changes only
     * through refreshIsSupport.
     */
    override var isSupport: Boolean by Delegates.observable(false) { _, old, new ->
        onSupportChangeListener?.invoke(old, new)
    }

    override val availability: Int
        get() {
            return agent.availability.also {
                Logger.logInfo(tag, "get availability is $it")
            }
        }

    override val pluginRequest: PluginRequest?
        get() {
            // Availability is read twice per call: once through agent.isSupport and once through
            // isCanUpdate.
            return try {
                // 获取状态前先更新服务支持状态
                refreshIsSupport()
                if (isCanUpdate) {
                    agent.pluginRequest
                } else {
                    Logger.logInfo(tag, "get plugin request, null because can update is false")
                    null
                }.also {
                    Logger.logInfo(
                        tag,
                        "get plugin request, engine id is ${it?.engineID}," +
                            " version is ${it?.version}"
                    )
                }
            } catch (valueTypeException: Throwable) {
                Logger.error(tag, "get plugin request fail, message is ${valueTypeException.message}")
                null
            }
        }

    /**
     * 更新是否支持检测
     */
    fun refreshIsSupport() {
        try {
            // Copies the wrapped agent's view, which by default is availability == 0; if reading
            // it throws, the previous value stays.
            isSupport = agent.isSupport
        } catch (valueTypeException: Throwable) {
            Logger.error(tag, "refresh is support fail")
        }
    }
}
