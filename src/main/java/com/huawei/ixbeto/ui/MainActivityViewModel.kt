package com.huawei.ixbeto.ui

import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.selection.event.ServiceInfo
import androidx.lifecycle.ViewModel
import com.huawei.ixbeto.immersive.data.usecase.FetchBackgroundImageUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchImageFeatureDataUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchPageDetectDataUseCase
import com.huawei.scanner.basicmodule.util.basic.EventBus
import com.huawei.hag.abilitykit.proguard.ServiceInfo as ShortcutServiceInfo
import com.huawei.hag.abilitykit.proguard.ServiceRequest
import ocr.result.QrOcrResult

class MainActivityViewModel : ViewModel() {
    /**
     * The shortcut bar's: its shortcut finished the screen's job, so the screen closes.
     */
    val finishActivityEvent = MutableLiveData<EventBus<Boolean>>()
    var shortcutServices: List<ShortcutServiceInfo> = emptyList()
        private set
    /**
     * The shortcut bar's height (0 without shortcuts), which the selection screen keeps clear.
     */
    private val shortcutServiceTopHeightLiveData = MutableLiveData(0)

    fun updateShortcutServices(services: List<ShortcutServiceInfo>) {
        shortcutServices = services
    }

    fun updateShortcutBarHeight(height: Int) {
        shortcutServiceTopHeightLiveData.value = height
    }

    fun getShortcutServiceTopHeightObservable(): LiveData<Int> = shortcutServiceTopHeightLiveData

    val resultLiveData = MutableLiveData<QrOcrResult>()
    val bitmapLiveData = MutableLiveData<Bitmap>()
    private val backgroundImageUseCase = FetchBackgroundImageUseCase()
    /**
     * Shares this model's backgroundImageUseCase instance instead of creating its own.
     */
    private val pageDetectDataUseCase = FetchPageDetectDataUseCase(backgroundImageUseCase)
    private val imageFeatureDataUseCase = FetchImageFeatureDataUseCase()
    var scale = 1f
    /**
     * Starts with a null value, so observers see null before any response.
     */
    private val responseLiveData = MutableLiveData<ServiceResponse?>(null)
    private val webSelectionEvent = MutableLiveData(EventBus(false))
    var selectedItem: ServiceInfo? = null
    var index = 0
    var intent: Intent? = null
    /**
     * Starts at tab position 0; callers read it only through tabIndex.
     */
    private var tabIndexLiveData = MutableLiveData(0)
    val tabIndex: LiveData<Int> = tabIndexLiveData

    /**
     * Horizontal offset of the shown picture that the CA rects (scaled by scale) are moved by.
     */
    var caOffsetX = 0f

    /**
     * The service page the router showed last, which it removes before it shows the next one.
     */
    private var currentService: ServiceRequest? = null

    fun setCurrentService(service: ServiceRequest?) {
        currentService = service
    }

    fun getCurrentService(): ServiceRequest? = currentService
}
