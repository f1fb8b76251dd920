package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The ids that tie one run's reports together: the trace id (kept where BaseAppUtil keeps it) and
 * the session id of the current page.
 */
object TraceManager {
    @Volatile
    private var sessionId: String? = null

    val instance: TraceManager
        get() = this

    @JvmStatic
    fun getTraceId(): String? = BaseAppUtil.getTraceId()

    @JvmStatic
    fun setTraceId(traceId: String?) {
        BaseAppUtil.setTraceId(traceId)
    }

    fun updateTraceId(traceId: String?) {
        setTraceId(traceId)
    }

    @JvmStatic
    fun getSessionId(): String? = sessionId

    @JvmStatic
    fun setSessionId(id: String?) {
        sessionId = id
    }
}
