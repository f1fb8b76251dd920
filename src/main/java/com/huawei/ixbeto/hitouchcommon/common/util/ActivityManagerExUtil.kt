/*
 * Wraps ActivityManagerEx task and stack queries so that any Throwable is logged and turned into a
 * fallback: null for task lookups and -1 for stack ids. getFocusedStackId goes through
 * getRunningTaskInfoByIndex(0), and getRunningTaskInfoByPackage scans what getRunningTaskInfoList
 * returns. No state is kept between calls, so every call queries the system again.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.app.ActivityManager
import android.os.Bundle
import app.log.Logger
import app.util.PackageUtil
import com.huawei.android.app.ActivityManagerEx

object ActivityManagerExUtil {

    private val TAG = "ActivityManagerExUtil"
    private val DEFAULT_TASK_NUM = 10

    /**
     * 获取当前stack id
     */
    @JvmStatic
    fun getFocusedStackId(): Int {
        // A value of -1 comes back both when no task is found and when the stack query throws, so
        // callers cannot tell the two cases apart.
        val stackInfo = getRunningTaskInfoByIndex(0)
        stackInfo ?: run {
            Logger.logInfo(TAG, "tasks is null.")
            return -1
        }

        return try {
            ActivityManagerEx.getStackId(stackInfo)
        } catch (e: Throwable) {
            Logger.error(TAG, "ActivityManagerEx getStackId fail:${e.message}")
            -1
        }
    }

    @JvmStatic
    fun getHwMultiWindowAppControlLists(): Bundle? {
        try {
            val controlLists = ActivityManagerEx.getHwMultiWindowAppControlLists()
            if (controlLists == null) {
                Logger.logInfo(TAG, "controlLists is null")
            }
            return controlLists
        } catch (e: Throwable) {
            Logger.error(TAG, "ActivityManagerEx fail:${e.message}")
            return null
        }
    }

    @JvmStatic
    fun getRunningTaskInfoByIndex(index: Int): ActivityManager.RunningTaskInfo? {
        // Asks for index + 1 tasks, the fewest that can still hold position index; for example,
        // index 2 requests 3 tasks.
        val num = index + 1
        val tasks = try {
            ActivityManagerEx.getTasks(num)
        } catch (e: Throwable) {
            Logger.error(TAG, "ActivityManagerEx getTasks fail:${e.message}")
            return null
        }

        // The system may return fewer tasks than requested. With index 2 and only 2 tasks, 2 <= 2
        // holds, so the method returns null instead of reading past the end of the list.
        if (tasks.size <= index) {
            Logger.logInfo(TAG, "get RunningTaskInfo fail $index.")
            return null
        }
        return tasks[index]
    }

    //获取指定包名应用的RunningTaskInfo
    @JvmStatic
    fun getRunningTaskInfoByPackage(triggerPackageName: String?): ActivityManager.RunningTaskInfo? {
        if (triggerPackageName == null) {
            Logger.error(TAG, "triggerPackageName is null")
            return null
        }
        Logger.error(TAG, "triggerPackageName $triggerPackageName")
        // Only the first DEFAULT_TASK_NUM (10) tasks are scanned, so a matching task further down
        // gives null. In list order, the first task for which PackageUtil.isTopActivityPackage is
        // true is returned. A failed getTasks call also ends in null.
        val taskInfos = getRunningTaskInfoList(DEFAULT_TASK_NUM)
        if (taskInfos != null) {
            for (task in taskInfos) {
                if (PackageUtil.isTopActivityPackage(task, triggerPackageName)) {
                    return task
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getRunningTaskInfoList(number:Int): List<ActivityManager.RunningTaskInfo>? {
        return try {
            ActivityManagerEx.getTasks(number)
        } catch (e: Throwable) {
            Logger.error(TAG, "ActivityManagerEx getTasks fail:${e.message}")
            null
        }
    }

    /**
     * 获取RunningTaskInfo的ID。
     */
    @JvmStatic
    fun getStackId(taskInfo: ActivityManager.RunningTaskInfo): Int {
        return try {
            ActivityManagerEx.getStackId(taskInfo)
        } catch (e: Throwable) {
            Logger.error(TAG, "ActivityManagerEx getStackId fail:${e.message}")
            -1
        }
    }

}
