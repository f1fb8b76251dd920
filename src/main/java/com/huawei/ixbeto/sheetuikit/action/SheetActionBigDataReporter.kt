/*
 * Builds one JSON argument object per sheet event and passes it, with an event id and the
 * application context, to BasicReporterUtil.report. Click and scan-end events use id 3020, while
 * show and scan-start events use id 3021. Every object starts with the trigger package from the
 * injected IxbeToStartupInfo, then the button and a mode name. The WithScene variants add a scene
 * field to the payload of their plain counterparts.
 */
package com.huawei.ixbeto.sheetuikit.action

import app.ixbeto.launch.IxbeToStartupInfo
import app.ixbeto.sheet.contract.ScanEventListener
import app.source.ScanSourceMode
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import javax.inject.Inject
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Sends sheet click, show and result events as JSON objects. Each carries the source package (the
 * trigger's package, IxbeToStartupInfo; its activity is kept nowhere) and a mode name from scanModeName.
 */
class SheetActionBigDataReporter @Inject constructor() : BigDataReporter, ScanEventListener, KoinComponent {

    /**
     * Koin's inject is lazy, so IxbeToStartupInfo is resolved on the first report rather than at
     * construction; sourceInfo reads through this holder on each call.
     */
    private val sourceInfoHolder = inject<IxbeToStartupInfo>()

    private val sourceInfo: IxbeToStartupInfo
        get() = sourceInfoHolder.value

    override fun reportActionClick(actionButton: String, scanMode: Int, source: String) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.triggerPackageName)
        args.put("button", actionButton)
        args.put("scanMode", scanModeName(scanMode))
        // org.json's put with a null value removes the key, so the sent object carries no
        // activityName field; the same holds in reportClickWithScene, reportShow and
        // reportShowWithScene.
        args.put("activityName", null)
        args.put("source", source)
        BasicReporterUtil.report(context, 3020, args)
    }

    /**
     * Same payload and event id as reportActionClick, plus the scene value.
     */
    fun reportClickWithScene(actionButton: String, scanMode: Int, source: String, scene: Int) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.triggerPackageName)
        args.put("button", actionButton)
        args.put("scanMode", scanModeName(scanMode))
        args.put("activityName", null)
        args.put("source", source)
        args.put("scene", scene)
        BasicReporterUtil.report(context, 3020, args)
    }

    /**
     * A scan (the mask's search) starts. The source is the sourceType mapped by ScanSourceMode.
     * No activityName is sent.
     */
    override fun onScanStart(button: String, scanMode: Int, sourceType: String, secondCategory: String) {
        val args = JSONObject()
        args.put("source_package", sourceInfo.triggerPackageName)
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        // The raw sourceType is converted by ScanSourceMode.mapSourceType before sending; the two
        // show methods do the same.
        args.put("source", ScanSourceMode.mapSourceType(sourceType))
        args.put("result", secondCategory)
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3021, args)
    }

    /**
     * A scan's result is shown. Unlike onScanStart, source is passed through as given instead of
     * being mapped.
     */
    override fun onScanEnd(button: String, scanMode: Int, secondCategory: String, source: String) {
        val args = JSONObject()
        args.put("source_package", sourceInfo.triggerPackageName)
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        args.put("result", secondCategory)
        args.put("source", source)
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3020, args)
    }

    /**
     * Same payload and event id as reportShow, with the scene value added.
     */
    fun reportShowWithScene(button: String, scanMode: Int, sourceType: String, scene: Int) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.triggerPackageName)
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        args.put("source", ScanSourceMode.mapSourceType(sourceType))
        args.put("activityName", null)
        args.put("scene", scene)
        BasicReporterUtil.report(context, 3021, args)
    }

    fun reportShow(button: String, scanMode: Int, sourceType: String) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.triggerPackageName)
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        args.put("source", ScanSourceMode.mapSourceType(sourceType))
        args.put("activityName", null)
        BasicReporterUtil.report(context, 3021, args)
    }

    /**
     * Turns mode numbers into the names sent in payloads, e.g. 3 gives "shopping". Any other
     * number, such as 5, gives an empty string rather than failing, so an unknown mode is still
     * reported.
     */
    private fun scanModeName(scanMode: Int): String {
        return when (scanMode) {
            4 -> "normal"
            2 -> "text"
            1 -> "ar_translator"
            3 -> "shopping"
            0 -> "qr_code"
            else -> ""
        }
    }
}
