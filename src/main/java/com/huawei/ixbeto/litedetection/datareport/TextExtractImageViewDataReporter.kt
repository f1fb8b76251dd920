/*
 * Reports each zoom operation on the text-extraction image view as event 581, launching every
 * report on a coroutine scope bound to Dispatchers.Main. Inside each coroutine the motion is
 * computed from the new zoom factor first, then the event is sent, then updateZoomFactor receives
 * the new factor, and ImageViewOperateReporter is notified last. The panel value depends only on
 * the source string given to the constructor.
 */
package com.huawei.ixbeto.litedetection.datareport

import com.huawei.base.ui.widget.scalableimagecardview.ZoomImageViewConfig
import com.huawei.hag.abilitykit.proguard.BaseImageViewDataReporter
import com.huawei.hag.abilitykit.proguard.ImageViewOperateReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class TextExtractImageViewDataReporter(private val source: String) :
    BaseImageViewDataReporter(), KoinComponent {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun reportOperateImageView(
        newZoomFactor: Float,
        zoomImageViewConfig: ZoomImageViewConfig
    ) {
        // Each call starts its own coroutine on the main dispatcher. Within one coroutine,
        // getMotion runs before updateZoomFactor, so it sees the factor from before this
        // operation.
        scope.launch {
            val motion: Int = getMotion(newZoomFactor, zoomImageViewConfig)
            val context = BaseAppUtil.getContext()
            val jsonObject = JSONObject()
            jsonObject.let {
                it.put(KEY_TYPE, getType().toString())
                it.put(KEY_MOTION, motion.toString())
                it.put(KEY_PANEL, getPanelType().toString())
            }
            BasicReporterUtil.report(
                context,
                581,
                jsonObject
            )

            updateZoomFactor(newZoomFactor)

            ImageViewOperateReporter.onOperateReported();
        }
    }

    /**
     * The match is case-sensitive: exactly "PHOTO" or "browser" gives panel 2, and anything else,
     * such as "photo", gives 3.
     */
    open fun getPanelType(): Int {
        return if (source == SOURCE_PHOTO || source == SOURCE_BROWSER) PANEL_FROM_LOCAL_PHOTO_TEXT_EXTRACT
        else PANEL_FROM_CAMERA
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_MOTION = "motion"
        private const val KEY_PANEL = "panel"
        private const val SOURCE_PHOTO = "PHOTO"
        private const val SOURCE_BROWSER = "browser"
        private const val PANEL_FROM_CAMERA: Int = 3
        private const val PANEL_FROM_LOCAL_PHOTO_TEXT_EXTRACT = 2
    }
}
