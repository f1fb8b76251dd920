/*
 * Builds analytics events for the mosaic screen-scanning flow and sends each one through
 * BasicReporterUtil.reportCommon with a numeric event id and a JSONObject payload. Callers set
 * source, sourcePackage and style beforehand, and most reports read them at send time, along with
 * the TraceManager session id and whether the current screenshot is long. Per-type mosaic counts
 * for types 0 to 7 live in two maps. recordMosaicInfo resets and fills both maps from a detection
 * result, reportMosaicTypeChange moves the shown count as a type is added or removed, and
 * reportMosaicStats and reportResidenceTime send the counts as "shown/total". Until
 * resetMosaicCounts or recordMosaicInfo has run, both maps are empty and every count is sent as
 * "null".
 */
package com.huawei.ixbeto.privacyprotect

import android.content.res.Configuration

import androidx.annotation.VisibleForTesting

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MosaicPrivacyInfo
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.ScreenShotInfoHelper
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Reporting class
 */
class PrivacyProtectReporter : KoinComponent {
    /**
     * The TYPE_ strings double as JSON keys in the count reports, one key per mosaic type id.
     */
    companion object {
        private const val TAG = "PrivacyProtectReporter"

        private const val TYPE_HEAD = "left_avatar"

        private const val TYPE_NICK_NAME = "nickname"

        private const val TYPE_GROUP_CHAT_NUMBER = "group_name"

        private const val TYPE_INPUT_EDIT = "edit_box"

        private const val TYPE_ASCEND_NUMBER = "continuous_digits"

        private const val TYPE_PERSON_NAME = "personal_name"

        private const val TYPE_RIGHT_HEAD = "right_avatar"

        private const val TYPE_ASCEND_TEXT = "text"

        /**
         * Used only by reportMosaicTypeChange to turn a type id into its event name; any id
         * outside 0 to 7 gets null here.
         */
        private val mosaicTypeNames = mapOf(
            0 to TYPE_HEAD,
            1 to TYPE_NICK_NAME,
            2 to TYPE_GROUP_CHAT_NUMBER,
            3 to TYPE_INPUT_EDIT,
            4 to TYPE_ASCEND_NUMBER,
            5 to TYPE_PERSON_NAME,
            6 to TYPE_RIGHT_HEAD,
            7 to TYPE_ASCEND_TEXT
        )
    }
    /**
     * Resolved lazily through Koin on first use, which happens only in reportSlidePanel.
     */
    private val scope by inject<CoroutineScope>(
        qualifier = named("Coroutine_Scope_Work")
    )

    /**
     * Total detected areas per type id, filled by recordMosaicInfo; the value is null for any key
     * that was never seeded by resetMosaicCounts.
     */
    @VisibleForTesting
    internal var mosaicTypesNumber = mutableMapOf<Int, Int?>()

    /**
     * Areas per type id whose status counted them as shown; later add and remove motions shift
     * these values.
     */
    @VisibleForTesting
    internal var mosaicTypesShowNumber = mutableMapOf<Int, Int?>()

    /**
     * Set by callers before reporting. Most reports send it as source_package, but
     * reportResidenceTime uses its own parameter instead.
     */
    var sourcePackage = ""

    /**
     * Raw source value, passed through SourceTypeUtils.getSourceType each time it is sent.
     */
    var source = ""

    /**
     * Sent unchanged as the style field in several reports.
     */
    var style = "0"

    /**
     * Merge the result reported by mosaic recognition.
     *
     * @param mosaicInfo mosaic detection result
     */
    fun recordMosaicInfo(mosaicInfo: MosaicPrivacyInfo) {
        // Counts are rebuilt from scratch on each call, so results from an earlier detection and
        // any add or remove adjustments are lost.
        resetMosaicCounts()
        // statuses is read at the same index as areas; an area without a status is not counted as
        // shown.
        for ((index, it) in mosaicInfo.areas.withIndex()) {
            // A type outside 0 to 7 has no seeded entry, so ?.plus(1) leaves it mapped to
            // null. The reports read only keys 0 to 7, so such items are never reported.
            mosaicTypesNumber[it.type] = mosaicTypesNumber[it.type]?.plus(1)
            // Only status values 1 and 2 count an area as shown. For example, types [0, 0, 4] with
            // statuses [1, 0, 2] give totals 0→2 and 4→1, and shown counts 0→1 and 4→1.
            if (mosaicInfo.statuses[index] == 1 ||
                mosaicInfo.statuses[index] == 2) {
                mosaicTypesShowNumber[it.type] = mosaicTypesShowNumber[it.type]?.plus(1)
            }
        }
    }

    /**
     * To report the screenshot mode, long screenshot or short screenshot.
     */
    fun reportScreenshotMode() {
        // Read fresh on each call, so the mode reflects the screenshot state at the moment of
        // reporting.
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            3060, JSONObject().apply {
                // The elvis fallback sends the literal string "null" rather than omitting the key
                // when no session id exists.
                put("sessionID", TraceManager.getSessionId() ?: "null")
                put("mode", screenShotMode)
            })
    }

    /**
     * Reports a motion event.
     *
     * @param motion Report the motion
     */
    fun reportMotion(motion: String) {
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            3047,
            JSONObject().apply {
                put("sessionID", TraceManager.getSessionId() ?: "null")
                // getSourceType is applied here, at send time, to whatever the source property
                // holds at that moment.
                put("source", SourceTypeUtils.getSourceType(source))
                put("source_package", sourcePackage)
                put("motion", motion)
                put("mode", screenShotMode)
            })
    }

    /**
     * To report whether the fullscreen mode is used when scanning.
     *
     * @param isFullScreen Whether the fullscreen mode is used.
     */
    fun reportFullScreenStatus(isFullScreen: Boolean) {
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            3048,
            JSONObject().apply {
                put("sessionID", TraceManager.getSessionId() ?: "null")
                put("source", SourceTypeUtils.getSourceType(source))
                put("source_package", sourcePackage)
                // The fullscreen flag is sent as one of two fixed strings rather than as a
                // boolean.
                put("type", if (isFullScreen) "fullScreen" else "non_fullScreen")
                put("style", style)
                put("mode", screenShotMode)
            }
        )
    }

    /**
     * To report the screenshot event.
     */
    fun reportCaptureEvent() {
        // Sends the event id with no payload argument and no shared fields.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            3062)
    }

    /**
     * Report the type and number of mosaic categories for scanning.
     */
    fun reportMosaicStats(motionType: Int, source: String) {
        // The source parameter shadows the property, so the source field here comes from the
        // argument, while source_package still comes from the property.
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            568,
            JSONObject().apply {
                put("sessionID", TraceManager.getSessionId() ?: "null")
                put("motion", motionType.toString())
                put("source_package", sourcePackage)
                put("source", SourceTypeUtils.getSourceType(source))
                put("style", style)
                // Each field is "shown/total" for one type id. Continuing the example at
                // recordMosaicInfo, left_avatar is "1/2", continuous_digits is "1/1", and the
                // other types are "0/0".
                put(TYPE_HEAD, mosaicTypesShowNumber[0].toString() + "/" + mosaicTypesNumber[0].toString())
                put(TYPE_NICK_NAME, mosaicTypesShowNumber[1].toString() + "/" + mosaicTypesNumber[1].toString())
                put(TYPE_GROUP_CHAT_NUMBER, mosaicTypesShowNumber[2].toString() + "/" + mosaicTypesNumber[2].toString())
                put(TYPE_INPUT_EDIT, mosaicTypesShowNumber[3].toString() + "/" + mosaicTypesNumber[3].toString())
                put(TYPE_ASCEND_NUMBER, mosaicTypesShowNumber[4].toString() + "/" + mosaicTypesNumber[4].toString())
                put(TYPE_PERSON_NAME, mosaicTypesShowNumber[5].toString() + "/" + mosaicTypesNumber[5].toString())
                put(TYPE_RIGHT_HEAD, mosaicTypesShowNumber[6].toString() + "/" + mosaicTypesNumber[6].toString())
                put(TYPE_ASCEND_TEXT, mosaicTypesShowNumber[7].toString() + "/" + mosaicTypesNumber[7].toString())
                put("mode", screenShotMode)
            })
    }

    /**
     * To report the type and number change when mosaic type status is adding or deleting.
     */
    fun reportMosaicTypeChange(
        motion: String,
        source: String,
        isFullScreen: Boolean,
        mosaicType: Int
    ) {
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        // Only the exact strings "add" and "remove" change counts. Any other motion is logged but
        // still reported with no count change.
        if (motion == "add") {
            // For example, after the earlier example, an "add" of type 0 raises its shown count
            // from 1 to 2, so a later report gives left_avatar "2/2".
            mosaicTypesShowNumber[mosaicType] = mosaicTypesShowNumber[mosaicType]?.plus(1)
        } else if (motion == "remove") {
            // From a shown count of 0, a remove gives -1, and later reports send that value as is.
            // An unseeded key stays null.
            mosaicTypesShowNumber[mosaicType] = mosaicTypesShowNumber[mosaicType]?.minus(1)
        } else {
            Logger.info(TAG, "other case")
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            583,
            JSONObject().apply {
                put("sessionID", TraceManager.getSessionId() ?: "null")
                put("motion", motion)
                put("source_package", sourcePackage)
                put("source", SourceTypeUtils.getSourceType(source))
                put("status", if (isFullScreen) "fullScreen" else "non_fullScreen")
                put("style", style)
                // For a type outside 0 to 7 the value is null, and JSONObject.put with a null
                // value leaves the type key out of the payload.
                put("type", mosaicTypeNames[mosaicType])
                put("mode", screenShotMode)
            }
        )
    }

    /**
     * Reporting the screen scanning trigger way.
     *
     * @param sourceType Scanning trigger mode.
     */
    fun reportScanMode(sourceType: String) {
        // Unlike the other reports, source is the caller's string sent as is, without
        // getSourceType.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 3006,
            JSONObject().apply {
                put("scanMode", "mosaic")
                put("content", "null")
                put("reason", "null")
                put("source", sourceType)
            })
    }

    /**
     * Reports the trace result for the given trace id.
     *
     * @param traceId trace id
     */
    fun reportTraceResult(traceId: String) {
        // Only the trace id varies; the other three fields are fixed placeholder strings.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            567, JSONObject().apply {
                put("uuid", traceId)
                put("bboxCount", "0")
                put("language", "null")
                put("returnCode", "null")
            })
    }

    /**
     * Reporting the residence duration together with the mosaic type statistics.
     *
     * @param source source
     * @param source_package source package
     * @param residenceTime Report the residence time.
     */
    fun reportResidenceTime(
        source: String,
        source_package: String,
        residenceTime: String
    ) {
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        // Carries the same "shown/total" fields as reportMosaicStats, so the counts must already
        // have been recorded for this payload to hold numbers.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 586,
            JSONObject().apply {
                put("sessionID", TraceManager.getSessionId() ?: "null")
                put("source", SourceTypeUtils.getSourceType(source))
                // Uses the parameter, not the sourcePackage property.
                put("source_package", source_package)
                put("residenceTime", residenceTime)
                put("style", style)
                put(TYPE_HEAD, mosaicTypesShowNumber[0].toString() + "/" + mosaicTypesNumber[0].toString())
                put(TYPE_NICK_NAME, mosaicTypesShowNumber[1].toString() + "/" + mosaicTypesNumber[1].toString())
                put(TYPE_GROUP_CHAT_NUMBER, mosaicTypesShowNumber[2].toString() + "/" + mosaicTypesNumber[2].toString())
                put(TYPE_INPUT_EDIT, mosaicTypesShowNumber[3].toString() + "/" + mosaicTypesNumber[3].toString())
                put(TYPE_ASCEND_NUMBER, mosaicTypesShowNumber[4].toString() + "/" + mosaicTypesNumber[4].toString())
                put(TYPE_PERSON_NAME, mosaicTypesShowNumber[5].toString() + "/" + mosaicTypesNumber[5].toString())
                put(TYPE_RIGHT_HEAD, mosaicTypesShowNumber[6].toString() + "/" + mosaicTypesNumber[6].toString())
                put(TYPE_ASCEND_TEXT, mosaicTypesShowNumber[7].toString() + "/" + mosaicTypesNumber[7].toString())
                put("mode", screenShotMode)
            })
    }

    /**
     * Reporting return time and result.
     *
     * @param returnTime Return time.
     * @param result Report the return result.
     */
    fun reportReturnResult(returnTime: String, result: String) {
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        // The result and return time come from the caller; the other fields come from shared
        // state.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            585,
            JSONObject().apply {
                put("returnTime", returnTime)
                put("result", result)
                put("sessionID", TraceManager.getSessionId() ?: "null")
                put("source_package", sourcePackage)
                put("source", SourceTypeUtils.getSourceType(source))
                put("mode", screenShotMode)
            })
    }

    /**
     * Report the time together with the screen orientation.
     * @param startTime time value reported as is
     */
    fun reportPadMode(startTime : Long) {
        Logger.info(TAG, "source:${source}")
        // When getSourceType maps source to this value, the method returns before anything is
        // sent.
        val SEND_FOR_ABILITY_KIT_SOURCE = "NORMAL"
        if (SourceTypeUtils.getSourceType(source) == SEND_FOR_ABILITY_KIT_SOURCE) {
            return
        }
        val orientation = BaseAppUtil.getContext().resources.configuration.orientation
        var padMode = "vertical" // vertical: Portrait
        // Only landscape gives "transverse"; portrait and any other orientation value fall through
        // to "vertical".
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            padMode = "transverse" // transverse: horizontal screen
        }

        BasicReporterUtil.reportCommon(
            BaseAppUtil.getContext(), 3, JSONObject().apply {
                put("package", sourcePackage)
                // Put as a Long, so the payload holds a number, while most other fields in this
                // file are strings.
                put("time", startTime)
                put("type", "null")
                put("pad_mode", padMode)
                put("scanMode", "mosaic")
                put("source", SourceTypeUtils.getSourceType(source))
            }
        )
    }

    /**
     * Reports the motion type together with the current style.
     *
     * @param type Report the conversion type.
     */
    fun reportMotionType(type: String) {
        val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
            "long_screenshot"
        } else{
            "short_screenshot"
        }
        // The type argument is sent under the "motion" key.
        BasicReporterUtil.reportCommon(
            BaseAppUtil.getContext(), 3063,
            JSONObject().apply {
                put("motion", type)
                put("source", SourceTypeUtils.getSourceType(source))
                put("source_package", sourcePackage)
                put("style", style)
                put("mode", screenShotMode)
            }
        )
    }
    /**
     * Reporting mosaic detection results.
     *
     * @param mosaicPrivacyInfo Mosaic detection result
     */
    fun reportMosaicPrivacyInfo(mosaicPrivacyInfo : MosaicPrivacyInfo) {
            // Computed before recordMosaicInfo runs, although recording does not touch the
            // screenshot state.
            val screenShotMode = if (ScreenShotInfoHelper.isLongScreenShot) {
                "long_screenshot"
            } else {
                "short_screenshot"
            }
        // Resets and refills the counts first, so this report and any later stats reports describe
        // this detection result only.
        recordMosaicInfo(mosaicPrivacyInfo)
        BasicReporterUtil.reportCommon(
            BaseAppUtil.getContext(), 3061, JSONObject().apply {
                put("source_package", sourcePackage)
                put("source", SourceTypeUtils.getSourceType(source))
                put("sessionID", TraceManager.getSessionId() ?: "null")
                put("style", style)
                // Sends totals only, without the shown counts that the "shown/total" reports
                // include.
                put(TYPE_HEAD, mosaicTypesNumber[0].toString())
                put(TYPE_NICK_NAME, mosaicTypesNumber[1].toString())
                put(TYPE_GROUP_CHAT_NUMBER, mosaicTypesNumber[2].toString())
                put(TYPE_INPUT_EDIT, mosaicTypesNumber[3].toString())
                put(TYPE_ASCEND_NUMBER, mosaicTypesNumber[4].toString())
                put(TYPE_PERSON_NAME, mosaicTypesNumber[5].toString())
                put(TYPE_RIGHT_HEAD, mosaicTypesNumber[6].toString())
                put(TYPE_ASCEND_TEXT, mosaicTypesNumber[7].toString())
                put("mode", screenShotMode)
            }
        )
    }
    /**
     * Reporting the scanning source.
     */
    fun reportSourceInfo() {
        Logger.info(TAG, "source:${source}")
        // Sends only fixed strings plus source and the session id.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 3002, JSONObject().apply {
            put("scanMode", "mosaic")
            put("source", SourceTypeUtils.getSourceType(source))
            put("size", "null")
            put("sessionID", TraceManager.getSessionId() ?: "null")
        })
    }

    /**
     * Reports the slide panel status asynchronously.
     */
    fun reportSlidePanel()  = scope.launch {
        // Runs on the injected work scope and returns the launched Job. Because source is read
        // when the coroutine runs, a change made to it after the call but before the coroutine
        // starts is what gets sent.
        Logger.info(TAG, "source:${source}")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 3009, JSONObject().apply {
            put("from_status", "null")
            put("to_status", "null")
            put("scanMode", "mosaic")
            put("source", SourceTypeUtils.getSourceType(source))
        })
    }

    /**
     * to clear statistical information of each mosaic type.
     */
    fun resetMosaicCounts() {
        // Assigns a new map rather than clearing the old one, so a reference to the old map kept
        // elsewhere still sees the old counts. The zero seeds for 0 to 7 let the ?.plus and
        // ?.minus updates produce numbers instead of null.
        mosaicTypesNumber = mutableMapOf<Int, Int?>().apply {
            this[0] = 0
            this[1] = 0
            this[2] = 0
            this[3] = 0
            this[4] = 0
            this[5] = 0
            this[6] = 0
            this[7] = 0
        }

        // Seeded the same way as the totals, so every "shown/total" field in later reports starts
        // at "0/0".
        mosaicTypesShowNumber = mutableMapOf<Int, Int?>().apply {
            this[0] = 0
            this[1] = 0
            this[2] = 0
            this[3] = 0
            this[4] = 0
            this[5] = 0
            this[6] = 0
            this[7] = 0
        }
    }
}
