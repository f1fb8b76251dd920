package com.huawei.ixbeto.schedulecreation.shortcutservice

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.AppInfo
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.FeatureSupportApi
import com.huawei.hag.abilitykit.proguard.HiAiOcrResult
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.OcrResultReceiver
import com.huawei.hag.abilitykit.proguard.SceneDetector
import com.huawei.hag.abilitykit.proguard.ShortcutService
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.SupportChecker
import com.huawei.hitouch.schedulecreation.R
import com.huawei.ixbeto.schedulecreation.handler.ScheduleCreationClickHandler
import com.huawei.ixbeto.schedulecreation.helper.OrderInfoAnalysisRequestHelper
import com.huawei.hitouch.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ScheduleDetectionService : NetCheckedService, ShortcutService, OcrResultReceiver, KoinComponent {

    /**
     * Must be set through setOcrResult before initialize finds support, and before startService
     * runs; reading it earlier throws.
     */
    private lateinit var cachedOcrResult: HiAiOcrResult
    private val supportChecker: SupportChecker by inject()
    private val clickHandler: ScheduleCreationClickHandler by inject()
    /**
     * Set only inside initialize, so isSupportScheduleCreation cannot be called before initialize
     * has filled it.
     */
    private lateinit var whiteList: List<String>
    // -1 until the scene type has been detected
    private var sceneType: Int = -1
    private var bitmap: Bitmap? = null
    private val scheduleCreationDetectEngine: SceneDetector by inject { parametersOf(BaseAppUtil.getContext()) }
    private val sheetActionBigDataReporter : BigDataReporter by lazy { get<BigDataReporter>() }
    private val maskStatusConvertor = MaskStatusConverterImpl()
    /**
     * Order matters: any earlier analysis request is cleared first, then the white list and scene
     * type are loaded, since the support check reads both.
     */
    override suspend fun initialize() {
        OrderInfoAnalysisRequestHelper.reset()
        withContext(Dispatchers.IO) {
            val featureSupportApi: FeatureSupportApi by inject()
            whiteList =
                featureSupportApi.getFeatureSupportPackageList("calendarOrderWhiteList")
            // Uses whatever bitmap setBitmap stored beforehand, which may be null.
            sceneType = scheduleCreationDetectEngine.detectSceneType(bitmap)
            // Order info analysis is only requested when creation is supported, using all OCR
            // text.
            if (isSupportScheduleCreation()) {
                val ocrTextResult = maskStatusConvertor.convert(cachedOcrResult).allText
                OrderInfoAnalysisRequestHelper.requestOrderInfoAnalysis(ocrTextResult)
            }
        }
    }

    override val iconResId: Int
        get() = R.drawable.ic_schedule_create

    override fun setOcrResult(hiAiOcrResult: HiAiOcrResult) { cachedOcrResult = hiAiOcrResult }
    override val title : String
        get()  = BaseAppUtil.getContext().resources.getString(R.string.schedule_creation)
    override suspend fun isValidService() : Boolean {
        Logger.info(TAG,"isValidService")
        return isSupportScheduleCreation()
    }

    override fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    override val startService: (FragmentActivity) -> Unit
        get() = ::routing

    override suspend fun resetOrderInfo() {
        OrderInfoAnalysisRequestHelper.reset()
    }

    override fun getRecognizeOnly(): Boolean = false

    private fun isSupportScheduleCreation(): Boolean {
        // A missing source key counts as "NORMAL", so only an explicit other value is rejected.
        val sourceKey = IntentExtraUtil.getStringExtra(AppInfo.context, "source_key", "NORMAL")
        val isSourceValid = sourceKey == "NORMAL" || sourceKey == "PHOTO"
        val isSupportScheduleCreation = supportChecker.check(
            BaseAppUtil.getContext(),
            AppInfo.packageName,
            AppInfo.versionName,
            whiteList,
            sceneType
        )
        Logger.info(TAG,"isSupportScheduleCreation, isSourceValid: $isSourceValid, isSupportScheduleCreation: $isSupportScheduleCreation, sceneType: $sceneType")
        // Scene types -1 and 0 do not allow schedule creation
        return isSourceValid && isSupportScheduleCreation && sceneType != -1 && sceneType != 0
    }

    /**
     * Converts the cached OCR result again at click time.
     */
    private fun routing(activity: FragmentActivity) {
        clickHandler.onClickForActionItem(
            activity,
            maskStatusConvertor.convert(cachedOcrResult)
        )
        // Reads the source key from the launching activity's intent, unlike the support check.
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        sheetActionBigDataReporter.report("calendar", COPY_ID, SourceTypeUtils.getSourceType(sourceKey), sceneType)
    }

    override fun isNeedCheckNetwork(): Boolean  = true

    override fun getEngineName(): String = TAG

    companion object {
        private const val TAG = "ScheduleCreationDetectEngine"
        private const val COPY_ID = -1
    }
}
