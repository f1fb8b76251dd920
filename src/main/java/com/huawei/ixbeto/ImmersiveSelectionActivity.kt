package com.huawei.ixbeto

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.detection.ScanResultProvider
import app.di2.ScreenshotManagerWrapper
import app.ixbeto.sheet.SheetDataSource
import app.screenshot.ScreenshotManager
import app.selection.event.ServiceInfo
import app.selection.event.startContentSelection
import com.huawei.hag.abilitykit.proguard.EmptyServiceData
import com.huawei.hag.abilitykit.proguard.SelectionHost
import com.huawei.hag.abilitykit.proguard.ServiceRequest
import com.huawei.ixbeto.litedetection.detect.LongBitmapDetector
import com.huawei.ixbeto.picturesextraction.PicturesExtractionStarter
import com.huawei.ixbeto.router.ServiceRouter
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceUpdateState
import com.huawei.ixbeto.ui.MainActivityViewModel
import com.huawei.scanner.basicmodule.util.basic.EventBusObserver
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ocr.source.BitmapSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The immersive selection screen: the screen's picture under the content selection and the
 * shortcut bar, and one service page at a time (ServiceRouter). Its activity component is the one
 * the Hilt shortcut bar fragment is injected from.
 */
class ImmersiveSelectionActivity : AppCompatActivity(), SelectionHost, GeneratedComponentManagerHolder,
    KoinComponent {
    private val componentManager by lazy { ActivityComponentManager(this) }
    private val mainActivityViewModel: MainActivityViewModel by viewModels()
    private val contentSelectionEvent: ContentSelectionEvent by viewModels()
    private val serviceUpdateState: ServiceUpdateState by viewModels()

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_immersive_selection)
        ServiceRouter(this).prepareService()
        // The service a selection asks for opens its page through the router.
        contentSelectionEvent.serviceContentLiveData.observe(this, EventBusObserver<ServiceInfo> {
            if (it.serviceType != ServiceType.CONTENT_SELECTION) {
                contentSelectionEvent.sendEvent(ServiceRequest(it.serviceType, it.initialSelectData))
            }
        })
        // A page that closes itself (the code and object pages say so here) goes back to content
        // selection through the router.
        lifecycleScope.launch {
            serviceUpdateState.serviceFlow.collect {
                val shown = mainActivityViewModel.getCurrentService()?.serviceType
                if (it?.serviceType == ServiceType.CONTENT_SELECTION && shown != null && shown != it.serviceType) {
                    contentSelectionEvent.sendEvent(ServiceRequest(it.serviceType, EmptyServiceData()))
                }
            }
        }
        lifecycleScope.launch { loadScreen() }
    }

    /**
     * The screen's picture, captured anew as the service does for a start from outside, with its
     * codes and its text.
     */
    private suspend fun loadScreen() {
        // The pictures that the screen shows are asked for with its capture: the shortcut bar's
        // pictures extraction awaits this request (nothing else starts it).
        get<PicturesExtractionStarter>().initService()
        get<ScreenshotManagerWrapper>().run {
            setScreenShotManager(ScreenshotManager.getInstance())
            stopCapture()
            startFullScreenMission()
        }
        val bitmap = get<BitmapSource>().loadBitmap() ?: return
        get<ScanResultProvider>().prepare()
        val result = get<SheetDataSource>().loadData() ?: return
        result.textResult = withContext(Dispatchers.IO) {
            LongBitmapDetector(this@ImmersiveSelectionActivity).detectText(bitmap)
        }?.getOcrTextResult() ?: result.textResult
        mainActivityViewModel.bitmapLiveData.value = bitmap
        mainActivityViewModel.resultLiveData.value = result
    }

    /**
     * Shown again after a service page: the selection asks for no service until a new one.
     */
    override fun onContentSelectionShown() {
        contentSelectionEvent.startContentSelection()
    }
}
