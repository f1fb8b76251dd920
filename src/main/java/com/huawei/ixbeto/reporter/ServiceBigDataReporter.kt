/*
 * Builds and sends a report for one recognized gesture. reportPointData puts the rectangle's
 * corners, screen size and orientation, gesture mode, foreground package and several switch states
 * into a JSONObject, then hands it to BigDataReportUtil.reportGesturePoint. The helper methods
 * turn injected configuration into the label strings stored in that JSON.
 */
package com.huawei.ixbeto.reporter

import android.content.Context
import android.graphics.RectF
import android.provider.Settings
import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.hag.abilitykit.proguard.BigDataReportUtil
import com.huawei.hag.abilitykit.proguard.GestureConfig
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ParallelViewUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves both dependencies lazily through by inject(), so each report reads their state at
 * call time.
 */
class ServiceBigDataReporter : KoinComponent {
    val gestureConfig: GestureConfig by inject()
    val activityInfo: AppConfig by inject()

    fun getTouchPattern(): String {
        // There are only two labels: any non-slippery mode is reported as "Two_fingers".
        return if (gestureConfig.isSlippery()) "Slippery" else "Two_fingers"
    }

    fun getOrientationName(orientation: Int): String {
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE; every other value, including
        // undefined (0), becomes "vertical".
        return if (orientation == 2) "transverse" else "vertical"
    }

    // Mini-program pages are reported by their activity name instead of the host package
    fun getPackageName(): String? {
        val sourcePackage = activityInfo.getSourcePackage()
        val activityName = activityInfo.getActivityName()
        // The match uses contains, so a name such as ...AppBrandUI1 also picks the activity name;
        // a null activity name falls back to the source package, which may itself be null.
        return if (activityName != null && activityName.contains("com.tencent.mm.plugin.appbrand.ui.AppBrandUI")) activityName else sourcePackage
    }

    fun reportPointData(baseContext: Context, smartResolutionAdaptedPointData: RectF, sourceType: String) {
        val touchPattern = getTouchPattern()
        val orientationName = getOrientationName(baseContext.resources.configuration.orientation)
        val packageName = getPackageName()
        val parallelViewMode = if (ParallelViewUtil.isIxbeToEnterFromParallelView()) "parallel" else "normal"
        val sourceName = SourceTypeUtils.getSourceName(sourceType)
        val reportInfo = JSONObject()
        reportInfo.put("point_1st_x", smartResolutionAdaptedPointData.left)
        reportInfo.put("point_1st_y", smartResolutionAdaptedPointData.top)
        reportInfo.put("point_2rd_x", smartResolutionAdaptedPointData.right)
        reportInfo.put("point_2rd_y", smartResolutionAdaptedPointData.bottom)
        reportInfo.put("package", packageName)
        reportInfo.put("touch_pattern", touchPattern)
        reportInfo.put("pad_mode", orientationName)
        // Height and width are stored as strings, while the corner coordinates stay floats.
        reportInfo.put("resolution_H", ScreenUtil.getScreenHeight(baseContext).toString())
        reportInfo.put("resolution_W", ScreenUtil.getScreenWidth(baseContext).toString())
        reportInfo.put("activityName", activityInfo.getActivityName())
        reportInfo.put("source", sourceName)
        reportInfo.put("parallelViewMode", parallelViewMode)
        reportInfo.put("rom_version", OsInfoUtil.getRomVersion())
        reportInfo.put("emui_version", OsInfoUtil.getEmuiVersion())
        reportInfo.put("touch_app_version", OsInfoUtil.getAppVersionName())
        // An unset preference reads as false, so it reports "false".
        reportInfo.put("taokouling_switch", PreferenceUtil.readBoolean("command_direct_recommend", false).toString())
        // The overlay permission is checked with the application context from BaseAppUtil, not the
        // passed context.
        reportInfo.put("can_draw_overlay", Settings.canDrawOverlays(BaseAppUtil.getContext()).toString())
        reportInfo.put("express_switch", PreferenceUtil.readBoolean("express_direct_recommend", false).toString())
        // The right and bottom coordinates serve as the reported point, and the source name is
        // converted back to a code for this call.
        BigDataReportUtil.reportGesturePoint(smartResolutionAdaptedPointData.right, smartResolutionAdaptedPointData.bottom, packageName, reportInfo, SourceTypeUtils.getSourceCode(sourceName))
    }
}
