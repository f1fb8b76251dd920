package com.huawei.ixbeto.sheetuikit.action

import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.hag.abilitykit.proguard.SheetActionReporter
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import javax.inject.Inject
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Sends sheet click, show and result events as JSON objects. Each carries the source package from
 * AppConfig and a mode name from scanModeName.
 */
class SheetActionBigDataReporter @Inject constructor() : SheetActionReporter, KoinComponent {

    /**
     * Koin inject is lazy, so AppConfig is resolved on the first report rather than at
     * construction.
     */
    private val sourceInfoHolder = inject<AppConfig>()

    private val sourceInfo: AppConfig
        get() = sourceInfoHolder.value

    override fun reportClick(actionButton: String, scanMode: Int, source: String) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.getSourcePackage())
        args.put("button", actionButton)
        args.put("scanMode", scanModeName(scanMode))
        args.put("activityName", sourceInfo.getActivityName())
        args.put("source", source)
        BasicReporterUtil.report(context, 3020, args)
    }

    /**
     * Same fields and event as reportClick, plus the scene value.
     */
    override fun reportClickWithScene(actionButton: String, scanMode: Int, source: String, scene: Int) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.getSourcePackage())
        args.put("button", actionButton)
        args.put("scanMode", scanModeName(scanMode))
        args.put("activityName", sourceInfo.getActivityName())
        args.put("source", source)
        args.put("scene", scene)
        BasicReporterUtil.report(context, 3020, args)
    }

    /**
     * The source is the sourceType mapped by SourceTypeUtils. No activityName is sent.
     */
    override fun reportResult(button: String, scanMode: Int, sourceType: String, secondCategory: String) {
        val args = JSONObject()
        args.put("source_package", sourceInfo.getSourcePackage())
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        args.put("source", SourceTypeUtils.mapSourceType(sourceType))
        args.put("result", secondCategory)
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3021, args)
    }

    /**
     * Unlike reportResult, source is passed through as given instead of being mapped.
     */
    override fun reportResultWithSource(button: String, scanMode: Int, secondCategory: String, source: String) {
        val args = JSONObject()
        args.put("source_package", sourceInfo.getSourcePackage())
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        args.put("result", secondCategory)
        args.put("source", source)
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3020, args)
    }

    override fun reportShowWithScene(button: String, scanMode: Int, sourceType: String, scene: Int) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.getSourcePackage())
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        args.put("source", SourceTypeUtils.mapSourceType(sourceType))
        args.put("activityName", sourceInfo.getActivityName())
        args.put("scene", scene)
        BasicReporterUtil.report(context, 3021, args)
    }

    /**
     * Same as reportShowWithScene without the scene field.
     */
    override fun reportShow(button: String, scanMode: Int, sourceType: String) {
        val context = BaseAppUtil.getContext()
        val args = JSONObject()
        args.put("source_package", sourceInfo.getSourcePackage())
        args.put("button", button)
        args.put("scanMode", scanModeName(scanMode))
        args.put("source", SourceTypeUtils.mapSourceType(sourceType))
        args.put("activityName", sourceInfo.getActivityName())
        BasicReporterUtil.report(context, 3021, args)
    }

    /**
     * Turns the mode numbers used by the adapters into report names; for example, 4 becomes
     * "normal". Any other number yields an empty string.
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
