/*
 * Wraps Logger in per-level helpers that prefix each tag. Debug and verbose output is gated on
 * flags set once, in init, from SystemPropertiesUtil.isDebugOn. The wtf helpers go straight to
 * android.util.Log instead of Logger. checkNull and debugInfo append the caller's location, taken
 * from the current thread's stack trace, in the form "SimpleClass method line". Info, warn, error
 * and wtf helpers always log.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import app.log.Logger

/**
 * Logutil
 */
object LogUtil {

    private const val STRING_BUFFER_INIT_SIZE = 16

    /**
     * The level methods prefix every tag, so className "X" logs under "IxbeToAction_X". checkNull
     * and debugInfo use className without the prefix.
     */
    private const val TAG = "IxbeToAction_"

    /**
     * getLogInfo adds 2 to this, giving a fixed depth of 4. getLogInfo must therefore be called
     * directly from the public helper; any extra wrapper layer in between shifts which frame is
     * reported.
     */
    private const val TRACE_NUM = 2

    /**
     * Print debug log only when debug is on
     */
    private var sIsDLogCanPrint: Boolean = false

    /**
     * Like the debug flag, this is fixed in init and gates only v.
     */
    private var sIsVLogCanPrint: Boolean = false

    @JvmStatic
    fun checkNull(className: String?, `object`: Any?): Boolean {
        if (`object` == null) {
            Logger.warn(className, " var is null at ${getLogInfo(TRACE_NUM)}")
            return true
        }
        return false
    }

    /**
     * This block must stay below the two flag declarations. Initializers run in source order, so
     * if it came first, the "= false" initializers would reset the flags afterwards. It runs once,
     * on first access of LogUtil, so later changes to the debug property have no effect.
     */
    init {
        if (SystemPropertiesUtil.isDebugOn) {
            sIsDLogCanPrint = true
            sIsVLogCanPrint = true
        }
    }

    @JvmStatic
    fun d(className: String, message: String) {
        if (sIsDLogCanPrint) {
            Logger.debug(TAG + className, "" + message)
        }
    }

    @JvmStatic
    fun debugInfo(className: String?, msg: String?) {
        val logInfo = getLogInfo(TRACE_NUM)
        Logger.debug(className, "${msg?.let { "$it : " } ?: ""} --> debug check at $logInfo")
    }

    @JvmStatic
    fun e(className: String, message: String) {
        Logger.error(TAG + className, "" + message)
    }

    private fun getLogInfo(traceNum: Int): String {
        val idx = traceNum + 2 // Skips the getStackTrace and getLogInfo frames
        val stackArray = Thread.currentThread().stackTrace
        if (stackArray.size < idx) {
            return "get stack failed !!! traceNum : is $idx"
        }
        val stackTraceElement = stackArray[idx]
        val className = stackTraceElement.className
        val index = className.lastIndexOf('.')
        val stringBuffer = StringBuffer(STRING_BUFFER_INIT_SIZE)
        if (index < 0) {
            stringBuffer.append(className)
        } else {
            val subClassName = className.substring(index + 1)
            stringBuffer.append(subClassName)
        }
        return stringBuffer.append(" ").append(stackTraceElement.methodName).append(" ")
            .append(stackTraceElement.lineNumber).toString()
    }

    @JvmStatic
    fun i(className: String, message: String) {
        Logger.info(TAG + className, "" + message)
    }

    @JvmStatic
    fun v(className: String, message: String) {
        if (sIsVLogCanPrint) {
            Logger.verbose(TAG + className, "" + message)
        }
    }

    @JvmStatic
    fun w(className: String, message: String) {
        Logger.warn(TAG + className, "" + message)
    }

    @JvmStatic
    fun wtf(className: String, message: String) {
        android.util.Log.wtf(TAG + className, "" + message)
    }

    @JvmStatic
    fun e(className: String, message: String, throwable: Throwable?) {
        Logger.errorException(TAG + className, "" + message, throwable)
    }

    @JvmStatic
    fun i(className: String, message: String, throwable: Throwable?) {
        Logger.infoException(TAG + className, "" + message, throwable)
    }

    @JvmStatic
    fun w(className: String, throwable: Throwable?) {
        Logger.warnException(TAG + className, "", throwable)
    }

    @JvmStatic
    fun wtf(className: String, throwable: Throwable?) {
        android.util.Log.wtf(TAG + className, "", throwable)
    }

    @JvmStatic
    fun checkNull(className: String?, `object`: Any?, msg: String?): Boolean {
        if (`object` == null) {
            val logInfo = getLogInfo(TRACE_NUM)
            Logger.warn(className, "${msg?.let { "$it : " } ?: ""} --> var is null at $logInfo")
            return true
        }
        return false
    }

    @JvmStatic
    fun d(className: String, message: String, throwable: Throwable?) {
        if (sIsDLogCanPrint) {
            Logger.debugException(TAG + className, "" + message, throwable)
        }
    }

    @JvmStatic
    fun w(className: String, message: String, throwable: Throwable?) {
        Logger.warnException(TAG + className, "" + message, throwable)
    }

    @JvmStatic
    fun wtf(className: String, message: String, throwable: Throwable?) {
        android.util.Log.wtf(TAG + className, "" + message, throwable)
    }
}
