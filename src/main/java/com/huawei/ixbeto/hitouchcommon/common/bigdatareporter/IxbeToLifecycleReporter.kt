/*
 * Sends report 615 on leaving for the background and 616 on returning, using three flags so the
 * first resume after creation reports nothing.
 */
package com.huawei.ixbeto.hitouchcommon.common.bigdatareporter

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * 统计进入/退出 后台的数据上报类
 * 管理生命周期的事件不进行数据统计上报
 */
class IxbeToLifecycleReporter {

    var hasResumed = false
    var hasPaused = false
    var isChangeStatus = false

    fun reportPauseActivityButNotExit(currentMode: String) {
        // hasPaused is only true after a resume, so a pause with no resume before it sends
        // nothing.
        if (hasPaused) {
            BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), EXIT_TO_BACKGROUND_REPORT_ID,
                    JSONObject().apply {
                        put("scanMode", currentMode)
                        put("time", System.currentTimeMillis().toString())
                    })
        }
        hasPaused = false
        isChangeStatus = true
    }

    fun reportResumeActivityButNotCreate() {
        // Trace: the first resume finds hasResumed false and stays silent; a pause then reports
        // 615 and sets isChangeStatus, so the next resume reports 616.
        if (hasResumed && isChangeStatus) {
            BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), ENTER_TO_FOREGROUND_REPORT_ID,
                    JSONObject().apply {
                        put("time", System.currentTimeMillis().toString())
                    })
        }
        hasResumed = true
        hasPaused = true
        isChangeStatus = false
    }

    companion object {
        private const val EXIT_TO_BACKGROUND_REPORT_ID = 615
        private const val ENTER_TO_FOREGROUND_REPORT_ID = 616
    }
}
