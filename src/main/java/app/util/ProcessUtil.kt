/*
 * Looks up a process name by PID among the running app processes. isMainProcess uses that lookup
 * to decide whether the caller runs in the process named after the package.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtil {
    @JvmStatic
    fun getProcessNameByPid(context: Context?, pid: Int): String {
        // A null context, a missing ActivityManager or a null process list all fall through to the
        // empty-string result.
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val runningProcess = activityManager?.runningAppProcesses
        runningProcess?.forEach { processInfo ->
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        // When the current PID is not found, the lookup fails and the result is false.
        return context.packageName == getProcessNameByPid(context, Process.myPid())
    }
}
