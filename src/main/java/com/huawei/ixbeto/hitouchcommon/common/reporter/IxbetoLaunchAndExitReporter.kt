/*
 * Reports launch (event 1) and exit (event 3) analytics through BasicReporterUtil. The launch
 * payload gathers orientation, screen size, OS and app versions, a stored switch and overlay
 * permission at call time. The exit payload carries the kept time and a source string. Most source
 * tags are instance properties, so callers read them through a resolved instance, while
 * TKL_SWITCH_KEY and SOURCE_SUGGESTION live in the companion and need no instance.
 */
package com.huawei.ixbeto.hitouchcommon.common.reporter

import android.provider.Settings
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class IxbetoLaunchAndExitReporter: KoinComponent {

    val SOURCE_TAB = "tab"
    val SOURCE_EINK = "eink"
    val SOURCE_PHOTO = "PHOTO"
    val SOURCE_READ = "read"
    val SOURCE_MUSIC = "song"


    private val LAUNCH_IXBETO = 1
    private val EXIT_IXBETO = 3

    private val  TRANSVERSE = "transverse"
    private val  VERTICAL = "vertical"

    fun reportLaunchIxbeto(packageName: String, source: String) {
            // Orientation 2 is Android's landscape value, so landscape reports "transverse" and
            // every other orientation reports "vertical".
            val isTwoHandMode = 2 == BaseAppUtil.getContext().resources.configuration.orientation
            val mode = if (isTwoHandMode) { TRANSVERSE } else { VERTICAL }
            BasicReporterUtil.report(BaseAppUtil.getContext(), LAUNCH_IXBETO, JSONObject().apply {
                // org.json drops a key when its value is null, so the four point fields are left
                // out of the payload.
                put("point_1st_x", null)
                put("point_1st_y", null)
                put("point_2rd_x", null)
                put("point_2rd_y", null)
                put("package", packageName)
                put("touch_pattern", "")
                put("pad_mode", mode)
                put("resolution_H", ScreenUtil.getScreenHeight(BaseAppUtil.getContext()).toString())
                put("resolution_W", ScreenUtil.getScreenWidth(BaseAppUtil.getContext()).toString())
                put("activityName", "")
                put("source", source)
                put("rom_version", OsInfoUtil.getRomVersion())
                put("emui_version", OsInfoUtil.getEmuiVersion())
                put("touch_app_version", OsInfoUtil.getAppVersionName())
                // An unset preference counts as false and is sent as the string "false".
                put("taokouling_switch", PreferenceUtil.readBoolean(
                    TKL_SWITCH_KEY, false).toString())
                put("can_draw_overlay", Settings.canDrawOverlays(BaseAppUtil.getContext()).toString())
            })
    }

    fun reportExitIxbeto(keepTimeStamp: Long, source: String) {
        BasicReporterUtil.report(BaseAppUtil.getContext(), EXIT_IXBETO, JSONObject().apply {
            put("package", "")
            // Unlike the launch fields, the time goes out as a JSON number rather than a string.
            put("time", keepTimeStamp)
            put("type", "")
            put("scanMode", "")
            put("source", source)
        })
    }

    companion object {
        const val TKL_SWITCH_KEY = "command_direct_recommend"

        const val SOURCE_SUGGESTION = "suggestion"
    }

}
