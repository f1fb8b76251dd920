/*
 * Gathers a fixed set of shortcut services and prepares each one on the IO dispatcher into an
 * optional ServiceInfo. It then publishes the valid ones, together with a FragmentActivity and
 * sorted by a rank table, through activityServicesLiveData. Services that need neither OCR nor a
 * bitmap start preparing when the ViewModel is created. The rest start only in initFullService,
 * after initOcrDependent and initBitmapDependent have handed them their inputs. The shared
 * servicePrepareJobs list links initService, initFullService and onCleared.
 */
package com.huawei.ixbeto.shortcut

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.huawei.api.startServiceWithNetCheck
import com.huawei.hag.abilitykit.proguard.BitmapDependentService
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.OcrInfoDependentService
import com.huawei.hag.abilitykit.proguard.ServiceInfo
import com.huawei.ixbeto.AICaptionShortcutService
import com.huawei.ixbeto.musicrecognition.MusicRecognitionShortcutService
import com.huawei.ixbeto.picturesextraction.repo.PictureExtractionService
import com.huawei.ixbeto.privacyprotect.PrivacyProtectShortcutService
import com.huawei.ixbeto.schedulecreation.shortcutservice.ScheduleDetectionService
import com.huawei.ixbeto.textdetectmodule.CeliaReadShortcutService
import com.huawei.ixbeto.translatemodule.CompareTranslateShortcutService
import com.huawei.ixbeto.translatemodule.FullScreenTranslateShortcutService
import com.huawei.ixbeto.translatemodule.ScrollTranslateShortcutService
import com.huawei.scanner.basicmodule.util.basic.EventBus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import ocr.result.QrOcrResult
import org.koin.core.component.KoinComponent

class ShortcutBarViewModel @Inject constructor() : ViewModel(), KoinComponent {
    companion object {
        private const val TAG = "ShortcutBarViewModel"

        /**
         * Keys are matched against ServiceInfo.serviceName, not class names. A name missing here
         * counts as rank 0 in the comparator, so it sorts ahead of every ranked service. Rank 5 is
         * unused.
         */
        private val serviceRanks = hashMapOf(
            "PrivacyProtectShortcutService" to 1,
            "MusicRecognitionShortcutService" to 2,
            "ScheduleCreationDetectEngine" to 3,
            "AICaptionShortcutService" to 4,
            "FullScreenTranslateShortcutService" to 6,
            "ScrollTranslateShortcutService" to 7,
            "CompareTranslateShortcutService" to 8,
            "PictureExtractionService" to 9,
            "CeliaReadShortcutService" to 10,
        )
    }

    /**
     * Assigned inside the init coroutine, not synchronously in the constructor. Only onCleared and
     * clearCapturedScreen check isInitialized before touching it.
     */
    private lateinit var shortcutServices: List<NetCheckedService>

    val serviceReadyLiveData = MutableLiveData(false)
    var ocrReady = false
    var bitmapReady = false

    var ocrResult: QrOcrResult? = null
    var capturedScreen: Bitmap? = null

    val activityServicesLiveData = MutableLiveData<Pair<FragmentActivity, List<ServiceInfo>>>()

    /**
     * initService adds to this list and initFullService awaits it. onCleared cancels every entry
     * still present.
     */
    val servicePrepareJobs = mutableListOf<Deferred<ServiceInfo?>>()

    /**
     * Starts holding false and is only ever set to true, through notifyCaFinish.
     */
    private val caFinishEventLiveData = MutableLiveData(EventBus(false))

    val caFinishEvent: LiveData<EventBus<Boolean>>
        get() = caFinishEventLiveData

    /**
     * Read inside the init coroutine, so injection must be done before that coroutine runs.
     */
    @Inject
    lateinit var musicRecognitionShortcutService: MusicRecognitionShortcutService
    /**
     * Set by initFullService to the unsorted list of valid services. publishActiveServices filters
     * and sorts it.
     */
    var readyServices: List<ServiceInfo>? = null

    init {
        Logger.info(TAG, "viewModel init")
        viewModelScope.launch(Dispatchers.Main) {
            shortcutServices =
                listOf(
                    PictureExtractionService(),
                    FullScreenTranslateShortcutService(),
                    ScheduleDetectionService(),
                    PrivacyProtectShortcutService(),
                    AICaptionShortcutService(),
                    musicRecognitionShortcutService,
                    ScrollTranslateShortcutService(),
                    CompareTranslateShortcutService(),
                    CeliaReadShortcutService()
                )
            // First phase: only services independent of OCR and the screenshot start preparing
            // now.
            shortcutServices.filter { it !is OcrInfoDependentService && it !is BitmapDependentService }
                .forEach { initService(it) }
        }
    }

    override fun onCleared() {
        Logger.info(TAG, "onCleared")
        super.onCleared()
        // Cleanup runs in a new scope because viewModelScope is cancelled when the ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.Main).launch {
            if (::shortcutServices.isInitialized) {
                shortcutServices.forEach { it.cleanup() }
            }
        }
        servicePrepareJobs.forEach { it.cancel() }
        servicePrepareJobs.clear()
    }

    fun publishActiveServices(activity: FragmentActivity) {
        Logger.info(TAG, "clearDisposableServices")
        // A null readyServices publishes an empty list. Disposed entries are dropped before
        // ranking.
        val unDisposedServices = (readyServices?.filter { !it.isDisposed } ?: emptyList()).sortedWith(
            ServiceOrderComparator(serviceRanks)
        )

        activityServicesLiveData.value = Pair(activity, unDisposedServices)
    }

    fun initOcrDependent(ocrResult: QrOcrResult): Job =
        viewModelScope.launch(Dispatchers.Main) {
            // An equal result counts as a repeat. It resets ocrReady to false but leaves
            // serviceReadyLiveData unchanged.
            if (this@ShortcutBarViewModel.ocrResult == ocrResult) {
                Logger.warn(TAG, "redundant trigger, ignore")
                ocrReady = false
                return@launch
            }
            this@ShortcutBarViewModel.ocrResult = ocrResult
            Logger.info(TAG, "initOcrDependentServices")
            shortcutServices.filterIsInstance<OcrInfoDependentService>()
                .forEach { it.setOcrResult(ocrResult) }
            ocrReady = true
            // True only once both inputs have arrived. For example, OCR done with the bitmap still
            // pending gives true && false = false.
            serviceReadyLiveData.value = ocrReady && bitmapReady
        }

    fun initBitmapDependent(capturedScreen: Bitmap): Job =
        viewModelScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "initBitmapDependentServices")
            if (capturedScreen == this@ShortcutBarViewModel.capturedScreen) {
                Logger.warn(TAG, "redundant trigger, ignore")
                // A repeated screenshot clears bitmapReady without republishing readiness.
                bitmapReady = false
                return@launch
            }
            this@ShortcutBarViewModel.capturedScreen = capturedScreen
            shortcutServices.filterIsInstance<BitmapDependentService>()
                .forEach { it.setScreenshot(capturedScreen) }
            bitmapReady = true
            serviceReadyLiveData.value = ocrReady && bitmapReady
        }

    fun initFullService(activity: FragmentActivity): Job =
        viewModelScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "initFullService")
            serviceReadyLiveData.value = false

            // services that need the OCR result or the bitmap are prepared only here
            val start = servicePrepareJobs.size
            // Second phase: dependent services are queued only here, so their inputs must already
            // be set.
            shortcutServices.filter { it is OcrInfoDependentService || it is BitmapDependentService }
                .forEach { initService(it) }
            // Copies the jobs just added so that only these are removed after awaiting.
            val fullJobs = servicePrepareJobs.subList(start, servicePrepareJobs.size).toList()

            // Also awaits first-phase jobs still in the list. With 5 earlier jobs and 4 new ones,
            // 9 are awaited, but only the 4 new ones are removed, so the 5 are awaited again on
            // the next call. awaitAll fails if any job fails.
            val cl = servicePrepareJobs.awaitAll().filterNotNull()
            servicePrepareJobs.removeAll(fullJobs)
            activityServicesLiveData.value = Pair(activity, cl.sortedWith(ServiceOrderComparator(serviceRanks)))
            readyServices = cl
        }

    fun initService(shortcutService: NetCheckedService) {
        // Yields null when checkValid is false, and initFullService drops that entry.
        val servicePrepareJob = viewModelScope.async(Dispatchers.IO) {
            Logger.info(TAG, "init service ${shortcutService.getTitle()}")
            if (shortcutService is PictureExtractionService) {
                // The callback is attached before prepareData, so a result reported during
                // preparation still reaches notifyCaFinish.
                shortcutService.setResultCallback { result ->
                    notifyCaFinish(result)
                }
            }
            shortcutService.prepareData()
            if (shortcutService.checkValid()) {
                ServiceInfo(
                    shortcutService.getTitle(),
                    shortcutService.getIconRes(),
                    shortcutService.getServiceName(),
                    shortcutService.startServiceWithNetCheck(),
                    shortcutService.isSupported()
                )
            } else null
        }
        Logger.info(TAG, "add service ${shortcutService.getTitle()}")
        // Appended on the caller's thread while the job itself runs on IO.
        servicePrepareJobs.add(servicePrepareJob)
    }

    fun notifyCaFinish(isSuccess: Boolean) {
        // A failed result posts nothing. postValue lets the callback come from any thread.
        if (isSuccess) {
            caFinishEventLiveData.postValue(EventBus(true))
        }
    }

    fun clearCapturedScreen() {
        // Clears the screenshot in the services and in this ViewModel, but leaves bitmapReady as
        // it was.
        if (::shortcutServices.isInitialized) {
            shortcutServices.filterIsInstance<BitmapDependentService>()
                .forEach { it.setScreenshot(null) }
        }
        capturedScreen = null
    }

    inner class ServiceOrderComparator(val rankMap: HashMap<String, Int>) :
        Comparator<ServiceInfo?> {
        /**
         * A null first argument always sorts first. Otherwise the rank difference decides:
         * PrivacyProtect (1) against CompareTranslate (8) gives 1 − 8 = −7, so PrivacyProtect
         * comes first.
         */
        override fun compare(cl: ServiceInfo?, cl2: ServiceInfo?): Int {
            return when {
                cl == null -> -1
                cl2 == null -> 1
                else -> (rankMap[cl.serviceName] ?: 0) - (rankMap[cl2.serviceName] ?: 0)
            }
        }
    }
}
