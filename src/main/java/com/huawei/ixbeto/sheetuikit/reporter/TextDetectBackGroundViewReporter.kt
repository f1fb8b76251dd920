/*
 * Acts as a zoom strategy that reports each zoom change to analytics and then finishes the zoom.
 * applyZoom computes the zoom motion and sends it together with zoomMode and the fixed panel type
 * 1. Only after the report does it store the new scale and unlock ZoomFlags.
 */
package com.huawei.ixbeto.sheetuikit.reporter

import app.zoom.flags.ZoomFlags
import app.zoom.strategy.ZoomStrategy
import com.huawei.base.ui.widget.scalableimagecardview.ZoomImageViewConfig
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class TextDetectBackGroundViewReporter : ZoomStrategy(), KoinComponent {
    fun getPanelType(): Int {
        return 1
    }

    /**
     * Work runs on Dispatchers.IO, so applyZoom returns before the report is sent and before
     * currentScale and the unlock take effect.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun applyZoom(newZoomFactor: Float, zoomImageViewConfig: ZoomImageViewConfig) {
        scope.launch {
            val zoomMotion = computeZoomState(newZoomFactor, zoomImageViewConfig)
            val context = BaseAppUtil.getContext()
            val reportMap = JSONObject().apply {
                put("type", zoomMode.toString())
                put("motion", zoomMotion.toString())
                put("panel", getPanelType().toString())
            }
            BasicReporterUtil.report(context, 581, reportMap)
            // These steps run after the report inside the coroutine, so the unlock waits until the
            // report call has returned.
            currentScale = newZoomFactor
            ZoomFlags.unlock()
        }
    }
}
