/*
 * Turns launch, exit, privacy-page and switch events into analytics reports. Most go through
 * BasicReporterUtil.reportCommon with a numeric event id and a small JSON payload, while the
 * launch event goes to GestureReporter instead. Launch and exit reports read the trigger package
 * and trigger time from a Koin-injected startup record, resolved lazily on first use. Launch
 * coordinates come from four intent float extras and pass through a resolution adapter before they
 * are reported. Screen orientation is sent as a text pad mode, and many payloads carry the current
 * activity mode.
 */
package com.huawei.ixbeto.reporter

import android.content.Intent
import android.graphics.RectF
import app.log.Logger
import app.gesture.report.GestureReporter
import app.ixbeto.launch.IxbeToStartupInfo
import d.d.k.privacy.state.ActivityMode
import app.privacy.ui.PrivacyEventLogger
import com.huawei.ixbeto.hitouchcommon.common.SmartResolutionAdapter
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PrivacyBigDataReporterImpl : PrivacyEventLogger, KoinComponent {

    /**
     * Held as a Lazy so the startup record is fetched from Koin only when a report first needs it,
     * and it is read through usageTracker.
     */
    private val usageTrackerLazy: Lazy<IxbeToStartupInfo> = inject()

    override fun launchIntent(intent: Intent) {
        Logger.logInfo(TAG, "reportIxbeToStart")
        // The adapted right and bottom edges become the gesture's position arguments, and all four
        // edges also go into the payload.
        val pointData = fillPointData(intent)
        val padMode = getPadMode()
        val triggerPackage = usageTracker.triggerPackageName
        GestureReporter.reportGesture(
            pointData.right,
            pointData.bottom,
            triggerPackage,
            JSONObject().apply {
                put("point_1st_x", pointData.left)
                put("point_1st_y", pointData.top)
                put("point_2rd_x", pointData.right)
                put("point_2rd_y", pointData.bottom)
                put("package", triggerPackage)
                put("pad_mode", padMode)
                // Screen height and width are measured from the app context at report time, not
                // taken from the intent.
                put("resolution_H", ScreenUtil.getScreenHeight(BaseAppUtil.getContext()))
                put("resolution_W", ScreenUtil.getScreenWidth(BaseAppUtil.getContext()))
            },
            false
        )
        Logger.debug(TAG, "reportIxbeToStart")
    }

    override fun onStop() {
        Logger.logInfo(TAG, "reportStopService")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 1309, JSONObject().apply {
            put("mode", ActivityMode.getActivityMode())
        })
        Logger.debug(TAG, "reportStopService")
    }

    override fun onResume() {
        Logger.logInfo(TAG, "reportIxbeToExit")
        // Elapsed milliseconds since the trigger, narrowed to Int: for example, triggerTime 1000
        // and now 6500 give 5500. toInt keeps only the low 32 bits of the Long difference.
        val time = (System.currentTimeMillis() - usageTracker.triggerTime).toInt()
        val triggerPackageName = usageTracker.triggerPackageName
        val padMode = getPadMode()
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 3, JSONObject().apply {
            put("package", triggerPackageName)
            put("time", time)
            put("pad_mode", padMode)
        })
        Logger.debug(TAG, "reportIxbeToExit")
    }

    /**
     * A landscape screen maps to "transverse" and any other orientation to "vertical". The when
     * covers both Boolean values, so it needs no else branch.
     */
    private fun getPadMode(): String {
        return when (ScreenUtil.isLandscape()) {
            true -> "transverse"
            false -> "vertical"
        }
    }

    /**
     * 组装point数据
     *
     * @param intent 启动意图
     * @return point数据
     */
    private fun fillPointData(intent: Intent): RectF {
        Logger.logInfo(TAG, "fillPointData start")
        val pointData = RectF()
        // 0f is passed as the fallback for every key, so an intent without coordinates yields a
        // zero rectangle before adaptation.
        pointData.left = IxbeToIntentExtraUtil.getFloatExtra(intent, "x", 0f)
        pointData.top = IxbeToIntentExtraUtil.getFloatExtra(intent, "y", 0f)
        pointData.right = IxbeToIntentExtraUtil.getFloatExtra(intent, "x1", 0f)
        pointData.bottom = IxbeToIntentExtraUtil.getFloatExtra(intent, "y1", 0f)
        return checkPointDataForHwApsManager(pointData)
    }

    /**
     * 适配point数据
     *
     * @param pointData 触发坐标数据
     * @return point数据
     */
    private fun checkPointDataForHwApsManager(pointData: RectF): RectF {
        Logger.logInfo(TAG, "checkPointDataForHwApsManager start")
        val triggerPackageName = usageTracker.triggerPackageName
        // The adapter is resolved from Koin through a local delegated property on every call, and
        // it receives the trigger package along with the raw rectangle.
        val resolutionAdapter: SmartResolutionAdapter by inject()
        val adaptRectData = resolutionAdapter.adapt(triggerPackageName, pointData)
        // Copies the four edges into a new RectF, so the caller gets a rectangle separate from the
        // object the adapter returned.
        val pointRectF = RectF()
        pointRectF.left = adaptRectData.left
        pointRectF.top = adaptRectData.top
        pointRectF.right = adaptRectData.right
        pointRectF.bottom = adaptRectData.bottom
        Logger.logInfo(TAG, "checkPointDataForHwApsManager end")
        return pointRectF
    }

    /**
     * Every read goes through the Lazy, so the first report that needs trigger data performs the
     * Koin lookup.
     */
    private val usageTracker: IxbeToStartupInfo
        get() = usageTrackerLazy.value


    override fun onStart() {
        Logger.logInfo(TAG, "reportAboutPageClickPrivacy")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 1307, JSONObject().apply {
            put("mode", ActivityMode.getActivityMode())
        })
        Logger.debug(TAG, "reportAboutPageClickPrivacy")
    }

    override fun logTiming(dataPageInAboutPageTime: Long, isData: Boolean, isSwitch: Boolean) {
        Logger.logInfo(TAG, "reportDataCollectPageAllStatusForSecondCenter")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 21, JSONObject().apply {
            // Residence time is now minus the page-entry timestamp, sent as a string: entry 10000
            // and now 12500 send "2500".
            put("residencetime", (System.currentTimeMillis() - dataPageInAboutPageTime).toString())
            // isData selects "select" or "empty", and isSwitch becomes 1 or 0 in the type field.
            put("Optional", if (isData) "select" else "empty")
            put("source", ActivityMode.getActivityMode())
            put("type", if (isSwitch) 1 else 0)
        })
        Logger.debug(TAG, "reportDataCollectPageAllStatusForSecondCenter")
    }

    /**
     * Sends the same event id 21 as logTiming, with the same residence time, source and type
     * fields, but without the Optional field.
     */
    override fun logDuration(dataPageInServiceNoticeActivityTime: Long, isSwitch: Boolean) {
        Logger.logInfo(TAG, "reportDataCollectPageAllStatusForAspigel")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 21, JSONObject().apply {
            put("residencetime", (System.currentTimeMillis() - dataPageInServiceNoticeActivityTime).toString())
            put("source", ActivityMode.getActivityMode())
            put("type", if (isSwitch) 1 else 0)
        })
        Logger.debug(TAG, "reportDataCollectPageAllStatusForAspigel")
    }

    override fun setVisible(isChecked: Boolean) {
        Logger.logInfo(TAG, "reportImprovementSwitchStatus")
        // A checked switch reports "on" and an unchecked one reports "off".
        val reportTag = if (isChecked) {
            "on"
        } else {
            "off"
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 507, JSONObject().apply {
            put("type", reportTag)
        })
        Logger.debug(TAG, "reportImprovementSwitchStatus")
    }

    override fun setEnabled(isChecked: Boolean) {
        Logger.logInfo(TAG, "reportIxbeToSwitchStatus")
        // Sends no JSON payload, so the state is carried only by the event id: 100 when checked,
        // 101 when not.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), if (isChecked) 100 else 101)
    }

    /**
     * The annotation exposes JSONException to Java callers of this method.
     */
    @Throws(JSONException::class)
    override fun reportJson() {
        Logger.logInfo(TAG, "reportClickMoreButtonInPrivacyPage")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 1308, JSONObject().apply {
            put("mode", ActivityMode.getActivityMode())
        })
        Logger.debug(TAG, "reportClickMoreButtonInPrivacyPage")
    }

    /**
     * Both arguments are passed through unchanged, as the type and Confirm fields.
     */
    override fun putParam(type: String, manipulation: String) {
        Logger.logInfo(TAG, "reportPrivacyAgreementUpdateDialogManipulation")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 1311, JSONObject().apply {
            put("type", type)
            put("Confirm", manipulation)
        })
        Logger.debug(TAG, "reportPrivacyAgreementUpdateDialogManipulation")
    }

    override fun removeParam(hyberlink: String) {
        Logger.logInfo(TAG, "reportAboutPageHyberlinkClicking")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 531, JSONObject().apply {
            put("type", hyberlink)
        })
        Logger.debug(TAG, "reportAboutPageHyberlinkClicking")
    }

    /**
     * The manipulation string goes out as Confirm, next to the current activity mode.
     */
    override fun logEvent(manipulation: String) {
        Logger.logInfo(TAG, "reportStopServiceDialogManipulation")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 1310, JSONObject().apply {
            put("mode", ActivityMode.getActivityMode())
            put("Confirm", manipulation)
        })
        Logger.debug(TAG, "reportStopServiceDialogManipulation")
    }

    companion object {
        private const val TAG = "SettingsBigDataReporterImpl"
    }
}
