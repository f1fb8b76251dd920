/*
 * Sends image-segmentation analytics events through BasicReporterUtil, each as an integer event ID
 * plus a JSON payload. Every payload carries sessionID, which is read from
 * ReporterConfig.reporterTag when the method is called. Most methods use a fixed private ID. The
 * two new-user-guide methods instead take the ID from the caller, who picks one of the public
 * companion constants. Numeric and boolean values are turned into strings before they are put into
 * the payload.
 */
package com.huawei.ixbeto.hitouchcommon.common.reporter

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import app.report.ReporterConfig
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class ImageSegmentationReporter: KoinComponent {

    /**
     * 原图扣取库展示
     */
    fun reportClickedSegmentationImage() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_GET_RESULT_SUCCEED, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
        })
    }

    /**
     * 图像分割耗时
     */
    fun reportDuration(duration: Long, download: Boolean) {
        // Both values go out as strings; for example, duration 1200 with download true sends
        // "1200" and "true".
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_GET_TOTAL_DURATION, JSONObject().apply {
            put("time", duration.toString())
            put("sessionID", ReporterConfig.reporterTag)
            put("download", download.toString())
        })
    }

     /**
      * 点击气泡
     */
    fun reportClickedBubble() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_CLICKED_CUTOUT_CAPSULE, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
        })
    }

    /**
     * 点击拷贝
     */
    fun reportClickedCopyBtn() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_CLICKED_COPY, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
        })
    }

    /**
     * 点击保存
     */
    fun reportClickedSaveBtn() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_CLICKED_SAVE, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
        })
    }

    /**
     * 显示单图弹窗
     */
    fun reportDialogShowUp() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_SHOW_IDS_DIALOG, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
        })
    }

    /**
     * 单图弹窗点击按钮
     */
    fun reportDialogClickedBtn(motion: String) {
        // Motion is sent exactly as passed; the companion offers "cancel" and "now" for this
        // parameter.
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_IDS_DIALOG_CLICKED_BUTTON, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
            put("motion", motion)
        })
    }
    /**
     * 点击x号
     */
    fun reportDialogClickedExitBtn() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ID_IDS_DIALOG_CLICKED_EXIT_BUTTON, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
        })
    }

    /**
     * 新手引导浮窗展示
     */
    fun reportNewUserGuideShown(tagID: Int) {
        // The caller's tagID is sent unchanged as the event ID; for example, passing
        // ID_DRAGGING_NEW_USER_GUIDE_SHOWN reports event 649.
        BasicReporterUtil.report(BaseAppUtil.getContext(), tagID, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
        })
    }

    /**
     * 新手引导浮窗消失
     */
    fun reportNewUserGuideHide(tagID: Int, residenceTime: Long, motion: Int) {
        // For example, residenceTime 3000 with MOTION_CLICKED_KNOWN sends residencetime "3000" and
        // motion "0" under the caller's event ID.
        BasicReporterUtil.report(BaseAppUtil.getContext(), tagID, JSONObject().apply {
            put("sessionID", ReporterConfig.reporterTag)
            put("residencetime", residenceTime.toString())
            put("motion", motion.toString())
        })
    }

    /**
     * The fixed event IDs stay private, while the guide IDs are public so callers can pass them
     * in. The motion constants mix types: the two strings fit reportDialogClickedBtn, and the Int
     * fits reportNewUserGuideHide.
     */
    companion object {
        private const val TAG = "ImageSegmentationReporter"
        private const val ID_GET_TOTAL_DURATION = 635
        private const val ID_GET_RESULT_SUCCEED = 636
        private const val ID_CLICKED_COPY = 637
        private const val ID_CLICKED_SAVE = 638
        private const val ID_CLICKED_CUTOUT_CAPSULE = 651
        private const val ID_SHOW_IDS_DIALOG = 639
        private const val ID_IDS_DIALOG_CLICKED_BUTTON = 640
        private const val ID_IDS_DIALOG_CLICKED_EXIT_BUTTON = 641

        const val ID_SEGMENTATION_NEW_USER_GUIDE_SHOWN = 647
        const val ID_SEGMENTATION_NEW_USER_GUIDE_HIDE = 648

        const val ID_DRAGGING_NEW_USER_GUIDE_SHOWN = 649
        const val ID_DRAGGING_NEW_USER_GUIDE_HIDE = 650

        const val MOTION_CLICKED_CANCEL = "cancel"
        const val MOTION_CLICKED_KNOWN = 0
        const val MOTION_CLICKED_UPDATE = "now"
    }
}
