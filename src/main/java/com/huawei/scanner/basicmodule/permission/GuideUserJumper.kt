/*
 * Decides whether a permission guide screen closes only itself or the whole app, depending on
 * whether the necessary permissions from BaseAppUtil are held.
 */
package com.huawei.scanner.basicmodule.permission

import android.app.Activity
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * 引导用户跳转
 *
 */
class GuideUserJumper {

    /**
     * 负向按钮回调响应
     */
    fun onNegativeAction(activity : Activity) {
        exitByCheckPermission(activity)
    }

    /**
     * 检测权限，已有权限时结束当前界面
     */
    fun checkPermissionAndJump(activity: Activity) {
        // The screen finishes only when the permissions are already granted; otherwise it stays
        // open.
        if (PermissionAdapter.hasPermission(BaseAppUtil.getNecessaryPermission(), activity)) {
            activity.finish()
        }
    }

    /**
     * Without the permissions, ActivityContainer is asked to finish all its activities instead of
     * just this one.
     */
    private fun exitByCheckPermission(activity : Activity) {
        if (!PermissionAdapter.hasPermission(BaseAppUtil.getNecessaryPermission(), activity)) {
            ActivityContainer.getInstance().finishAllActivity()
        } else {
            activity.finish()
        }
    }
}
