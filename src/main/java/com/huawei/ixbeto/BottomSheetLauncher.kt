/*
 * Launches a bottom sheet and hands text-detection and emotion results to it, with every
 * collaborator resolved from Koin. Setup methods (initServices, startHiaiInit,
 * initPageDetectLocalModel, registerTuListener) prepare helpers, the launch methods start the
 * sheet, and the result path runs showTextDetectResult, then processDivideResult, then
 * startEmotionActivity, which posts a local broadcast. Two scopes are injected by qualifier name:
 * the work scope fetches the default URL and the UI scope runs the token call and the delayed
 * result. The emotion broadcast job is kept so clearCache can cancel it.
 */
package com.huawei.ixbeto

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import com.huawei.hag.abilitykit.proguard.BottomSheetIntents
import com.huawei.hag.abilitykit.proguard.EmotionResult
import com.huawei.hag.abilitykit.proguard.HiaiInitializer
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.OcrScopeProvider
import com.huawei.hag.abilitykit.proguard.PageDetectModel
import com.huawei.hag.abilitykit.proguard.ResultRecorder
import com.huawei.hag.abilitykit.proguard.TextDetectCache
import com.huawei.hag.abilitykit.proguard.TextDetectRepository
import com.huawei.hag.abilitykit.proguard.TextDetectResult
import com.huawei.hag.abilitykit.proguard.TuSdkHelper
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.pkimodule.PkiTokenManager
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.photoreporter.ocr.OcrPhotoReporter
import com.huawei.ixbeto.hitouchcommon.common.constants.ServerConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BottomSheetLauncher(private val context: Context) : KoinComponent {

    init {
        // Resolved eagerly so the reporter exists as soon as the launcher is created.
        val ocrPhotoReporter: OcrPhotoReporter = get()
    }

    /**
     * The qualifier string must match the name used where the scope is defined, or resolution
     * fails when the scope is first used.
     */
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private var textDetectJob: Job? = null
    private var emotionJob: Job? = null

    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    /**
     * Lazy, so the provider is resolved on first access rather than at construction.
     */
    private val ocrScopeLazy: kotlin.Lazy<OcrScopeProvider> = inject()
    /**
     * Resolved eagerly when the launcher is built, unlike the lazy fields.
     */
    private val pageDetectModel: PageDetectModel = get()

    /**
     * The repository is created with this launcher's context as its parameter.
     */
    private val textDetectRepositoryLazy: kotlin.Lazy<TextDetectRepository> = inject { parametersOf(context) }

    fun clearCache() {
        Logger.info(TAG, "clearCache")
        textDetectJob?.cancel()
        textDetectJob = null
        emotionJob?.cancel()
        emotionJob = null
        // A local lazy delegate, resolved on the next line when b is called with null.
        val textDetectCache: TextDetectCache by inject()
        textDetectCache.b(null)
    }

    fun initServices() {
        initTextDetectBaseUrl()
        initPkiToken()
    }

    fun startHiaiInit() {
        val hiaiInitializer: HiaiInitializer = get()
        // c and a run only when b() returns false.
        if (!hiaiInitializer.b()) {
            hiaiInitializer.c()
            Logger.info(TAG, "start init hiai do execute")
            hiaiInitializer.a(context)
        }
    }

    fun initPageDetectLocalModel() {
        Logger.info(TAG, "initPageDetectLocalModel")
        pageDetectModel.b()
    }

    fun initPkiToken() {
        Logger.info(TAG, "initPkiToken begin")
        val tokenManager: PkiTokenManager = get()
        // When offline it returns early, so no token call is launched and the end line is not
        // logged.
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.info(TAG, "initPkiToken network not connect")
            return
        }
        uiScope.launch { tokenManager.w() }
        Logger.info(TAG, "initPkiToken end")
    }

    /**
     * The returned Job lets callers wait for or cancel the URL fetch; the fetched value itself is
     * discarded.
     */
    fun initTextDetectBaseUrl(): Job = workScope.launch { ServerConstants.getDefaultUrl() }

    fun registerTuListener() {
        val tuSdkHelper = TuSdkHelper.b(IxbeToEnvironmentUtil.getAppContext())
        tuSdkHelper.c()
        tuSdkHelper.d(TuSdkHelper.Callback())
    }

    fun launchBottomSheet(touchPosition: RectF, intent: Intent?) {
        BottomSheetIntents.launch(context, intent, touchPosition, false)
    }

    fun launchBottomSheetWithNlpInfo(nlpInfo: String?) {
        // Passes an empty rect and true, where launchBottomSheet passes the caller's rect and
        // false.
        BottomSheetIntents.launch(context, null, RectF(), true)
        // This delayed job is not stored, so clearCache cannot cancel it.
        uiScope.launch {
            delay(1000)
            showTextDetectResult(nlpInfo)
        }
    }

    fun processDivideResult(result: EmotionResult, rect: RectF) {
        Logger.info(TAG, "processDivideResult")
        // The result is recorded before the broadcast is posted.
        get<ResultRecorder>().a(result)
        startEmotionActivity(result, rect)
    }

    fun startEmotionActivity(result: EmotionResult, rect: RectF) {
        Logger.info(TAG, "start EmotionActivity")
        val intent = BottomSheetIntents.createIntent(result.a(), rect)
        // Overwrites the previous job reference without cancelling it.
        emotionJob = LocalBroadcastPoster().postLocalBroadcast(context, intent)
    }

    fun showTextDetectResult(nlpInfo: String?) {
        Logger.info(TAG, "showTextDetectResult")
        Logger.info(TAG, "server.parseMessage")
        // A null nlpInfo throws NullPointerException here, inside the UI coroutine when reached
        // from launchBottomSheetWithNlpInfo.
        val result = TextDetectResult(nlpInfo!!)
        result.b0(nlpInfo)
        processDivideResult(result, RectF())
    }

    companion object {
        private const val TAG = "BottomSheetLauncher"
    }
}
