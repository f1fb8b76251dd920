/*
 * Sends one of two fixed event codes through BasicReporterUtil with the application context from
 * BaseAppUtil: 401 when the user is guided to the permission settings page, 400 when the screen
 * resumes.
 */
package com.huawei.scanner.basicmodule.permission

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

/**
 * 引导用户到权限设置页事件上报
 *
 */
class GuideUserToSettingPermissionReporter {

    companion object{
        const val RESUME_EVENT = 400
        const val GOTO_SETTING = 401
    }

    /**
     * 上报引导用户进入到权限设置页
     */
    fun reportGotoSetting() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), GOTO_SETTING)
    }

    /**
     * 上报用户onResume返回
     */
    fun reportResumeEvent() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), RESUME_EVENT)
    }
}
