/*
 * Declares a Koin module wiring the camera, preview, flashlight, exposure and reporting classes;
 * every entry is a factory, so each lookup builds a fresh instance that no caller shares. Entries
 * with destructured lambdas need their arguments passed at lookup, in the declared order and
 * types.
 */
package com.huawei.scanner.cameramodule.di

import android.content.Context
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.huawei.scanner.cameramodule.CameraController
import com.huawei.scanner.cameramodule.flashlight.FlashLightController
import com.huawei.scanner.cameramodule.flashlight.LightSensorController
import com.huawei.scanner.cameramodule.model.CameraApiImpl
import com.huawei.scanner.cameramodule.model.CameraAutomaticExposureAdjuster
import com.huawei.scanner.cameramodule.model.CameraZoomer
import com.huawei.scanner.cameramodule.preview.CameraPreviewFragment
import com.huawei.scanner.cameramodule.preview.CameraPreviewSurfaceTextureListener
import com.huawei.scanner.cameramodule.report.CameraReporter
import com.huawei.scanner.cameramodule.report.FlashLightReporter
import com.huawei.scanner.cameramodule.util.CameraAutomaticExposureRectCalculate
import com.huawei.scanner.cameramodule.util.ScreenAndSensorOrientationCalc
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import org.koin.dsl.module

val cameraModule = module {
    // Arguments are taken by position (a CameraApiImpl, an untyped value, then a Handler), so
    // passing them in another order fails the casts.
    factory { (cameraApi: CameraApiImpl, handleCameraParamChange: Any, handler: Handler) -> CameraZoomer(cameraApi, handleCameraParamChange, handler) }
    factory { CameraAutomaticExposureAdjuster() }
    factory { CameraAutomaticExposureRectCalculate() }
    factory { CameraReporter() }
    factory { CameraPreviewFragment() }
    factory { CameraPreviewSurfaceTextureListener() }
    factory { (activity: ComponentActivity) -> CameraController(activity) }
    // Bound under CameraApi, so lookups must request CameraApi rather than CameraApiImpl and pass
    // a Context.
    factory<CameraApi> { (context: Context) -> CameraApiImpl(context) }
    factory { ScreenAndSensorOrientationCalc() }
    factory { (context: Context) -> LightSensorController(context) }
    factory { FlashLightReporter() }
    // Needs a FragmentActivity, whereas CameraController accepts any ComponentActivity.
    factory { (activity: FragmentActivity) -> FlashLightController(activity) }
}
