/*
 * Keeps the preview's CameraApi in a ViewModel. createCameraApi resolves an instance from Koin
 * with the Application as its parameter, and onCleared destroys whichever instance is held at that
 * time.
 */
package com.huawei.scanner.cameramodule.preview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 *相机的预览逻辑
 */
class CameraPreviewViewModel(application: Application) : AndroidViewModel(application),
        KoinComponent {
    /**
     * Stays null until createCameraApi runs; in that case onCleared destroys nothing.
     */
    var cameraApi: CameraApi? = null

    fun createCameraApi() {
        cameraApi = get<CameraApi> { parametersOf(getApplication<Application>()) }
    }

    override fun onCleared() {
        super.onCleared()
        cameraApi?.destroy()
    }
}
