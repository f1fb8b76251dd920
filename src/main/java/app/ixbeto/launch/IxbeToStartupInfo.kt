package app.ixbeto.launch

import app.log.Logger

/**
 * 记录一次启动后的信息，如触发包名。
 */
class IxbeToStartupInfo {

    /**
     * Starts empty, and every read and write is logged.
     */
    var triggerPackageName = "" // 触发包名
        get() {
            Logger.logInfo("IxbeToStartupInfo", "getTriggerPackageName:" + field)
            return field
        }
        set(pkg) {
            field = pkg
            Logger.logInfo("IxbeToStartupInfo", "setTriggerPackageName:" + field)
        }

    /**
     * Stays 0 until a caller sets it.
     */
    var triggerTime: Long = 0L // 触发时间戳
}
