/*
 * Offers schedule creation as one screen-recognition service. Callers store an OCR result and a
 * screenshot first; prepareData then loads a package whitelist, detects an order scene type from
 * the bitmap, and starts order-info analysis on the converted OCR text when the support check
 * passes. checkValid repeats that check using the whitelist and scene type left by prepareData.
 * startService returns routing, which passes the screenshot to the click handler and reports the
 * click with the same scene type. So the call order is setOcrResult and setScreenshot, then
 * prepareData, then checkValid or the click.
 */
package com.huawei.ixbeto.schedulecreation.shortcutservice

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.BitmapDependentService
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import com.huawei.hag.abilitykit.proguard.ForegroundAppInfo
import com.huawei.hag.abilitykit.proguard.LaunchIntentHolder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.OcrInfoDependentService
import com.huawei.hag.abilitykit.proguard.ScheduleCreationDetect
import com.huawei.hag.abilitykit.proguard.ScheduleCreationHelper
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hitouch.schedulecreation.R
import com.huawei.ixbeto.schedulecreation.handler.ScheduleCreationClickHandler
import com.huawei.ixbeto.schedulecreation.helper.OrderInfoAnalysisRequestHelper
import com.huawei.ixbeto.sheetuikit.action.SheetActionBigDataReporter
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import ocr.result.QrOcrResult

class ScheduleDetectionService : NetCheckedService, OcrInfoDependentService, BitmapDependentService, KoinComponent {

    /**
     * Must be set through setOcrResult before prepareData finds support; reading it earlier
     * throws.
     */
    private lateinit var cachedOcrResult: QrOcrResult
    private val supportChecker: ScheduleCreationHelper by inject()
    private val clickHandler: ScheduleCreationClickHandler by inject()
    /**
     * Set only inside prepareData, so isSupportScheduleCreation cannot be called before prepareData
     * has filled it.
     */
    private lateinit var whiteList: List<String>
    // -1 until the scene type has been detected
    private var sceneType: Int = -1
    private var bitmap: Bitmap? = null
    private val scheduleCreationDetectEngine: ScheduleCreationDetect by inject { parametersOf(BaseAppUtil.getContext()) }
    private val sheetActionBigDataReporter : SheetActionBigDataReporter by lazy { get<SheetActionBigDataReporter>() }
    private val maskStatusConvertor = MaskStatusConverterImpl()
    override suspend fun prepareData() {
        // prepareData resets the shared analysis helper before doing anything, the same reset that
        // cleanup performs.
        OrderInfoAnalysisRequestHelper.reset()
        // The whitelist read and scene detection run on the IO dispatcher, and prepareData
        // suspends until both finish.
        withContext(Dispatchers.IO) {
            // The reader is resolved locally on each prepareData call rather than held as a field.
            val featureSupportApi: FeatureConfigReader by inject()
            whiteList =
                featureSupportApi.getFeatureSupportPackageList("calendarOrderWhiteList")
            // Uses whatever bitmap setScreenshot stored beforehand, which may be null.
            sceneType = scheduleCreationDetectEngine.getOrderSceneType(bitmap)
            // This check must follow both assignments above because it reads whiteList and
            // sceneType.
            if (isSupportScheduleCreation()) {
                // Only the textResult of the converted OCR result is sent for analysis.
                val ocrTextResult = maskStatusConvertor.convert(cachedOcrResult).textResult
                OrderInfoAnalysisRequestHelper.requestOrderInfoAnalysis(ocrTextResult)
            }
        }
    }

    override fun getIconRes(): Int = R.drawable.ic_schedule_create

    override fun setOcrResult(hiAiOcrResult: QrOcrResult) { cachedOcrResult = hiAiOcrResult }
    override fun getTitle() : String
        = BaseAppUtil.getContext().resources.getString(R.string.schedule_creation)
    override suspend fun checkValid() : Boolean {
        Logger.info(TAG,"isValidService")
        return isSupportScheduleCreation()
    }

    override fun setScreenshot(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    /**
     * This returns a function reference, so nothing runs until the caller invokes it with an
     * activity.
     */
    override fun startService(): (FragmentActivity) -> Unit = ::routing

    override suspend fun cleanup() {
        OrderInfoAnalysisRequestHelper.reset()
    }

    /**
     * isSupported returns false whatever the state, while checkValid actually evaluates the
     * support check.
     */
    override fun isSupported(): Boolean = false

    private fun isSupportScheduleCreation(): Boolean {
        // The source key comes from the current launch intent, and an absent extra counts as
        // NORMAL.
        val sourceKey = IntentExtraUtil.getStringExtra(LaunchIntentHolder.currentIntent(), "source_key", "NORMAL")
        // For example, "PHOTO" passes, while any key other than NORMAL or PHOTO fails the whole
        // check.
        val isSourceValid = sourceKey == "NORMAL" || sourceKey == "PHOTO"
        // A null foreground activity name is passed as an empty string.
        val isSupportScheduleCreation = supportChecker.isSupportScheduleCreation(
            BaseAppUtil.getContext(),
            ForegroundAppInfo.getCurrentPackage(),
            ForegroundAppInfo.getCurrentActivity() ?: "",
            whiteList,
            sceneType
        )
        Logger.info(TAG,"isSupportScheduleCreation, isSourceValid: $isSourceValid, isSupportScheduleCreation: $isSupportScheduleCreation, sceneType: $sceneType")
        // Scene types -1 and 0 do not allow schedule creation
        return isSourceValid && isSupportScheduleCreation && sceneType != -1 && sceneType != 0
    }

    /**
     * Hands the click handler the screen picture, which it recognises again at click time.
     */
    private fun routing(activity: FragmentActivity) {
        // The bitmap is copied to a local so the anonymous MaskStatus captures the value held when
        // routing runs.
        val screenBitmap = bitmap
        clickHandler.onClickForActionItem(
            activity,
            object : MaskStatus { override val bitmap = screenBitmap }
        )
        // Unlike isSupportScheduleCreation, this reads the source key from the clicked activity's
        // intent and not from LaunchIntentHolder.
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        // The reported scene is the sceneType from the last prepareData, which stays -1 if
        // detection never ran.
        sheetActionBigDataReporter.reportClickWithScene("calendar", COPY_ID, SourceTypeUtils.getSourceType(sourceKey), sceneType)
    }

    /**
     * Returning true asks the caller to check the network before offering this service.
     */
    override fun isNeedCheckNetwork(): Boolean  = true

    override fun getServiceName(): String = TAG

    companion object {
        /**
         * TAG is used both as the log tag and as the service name.
         */
        private const val TAG = "ScheduleCreationDetectEngine"
        private const val COPY_ID = -1
    }
}
