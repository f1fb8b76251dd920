/*
 * Attaches one camera preview fragment to the activity and forwards preview requests either to
 * that fragment or to the activity-scoped preview view model. addCameraPreviewFragment first asks
 * the view model to create the camera API, then adds the fragment under
 * TAG_CAMERA_PREVIEW_FRAGMENT. The fragment-backed calls look it up by that tag, so they return
 * null or do nothing until it is added, and always do so when the activity is not a
 * FragmentActivity.
 */
package com.huawei.scanner.cameramodule

import android.graphics.Bitmap
import android.os.Bundle
import android.view.TextureView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.huawei.scanner.cameramodule.preview.CameraPreviewFragment
import com.huawei.scanner.cameramodule.preview.CameraPreviewListener
import com.huawei.scanner.cameramodule.preview.CameraPreviewViewModel
import com.huawei.scanner.cameramodule.preview.TransformMatrixStrategy
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CameraController(private val activity: ComponentActivity) : KoinComponent {

    companion object {
        /**
         * The same tag is used to add the fragment and to find it again, which is what stops a
         * second fragment being added.
         */
        const val TAG_CAMERA_PREVIEW_FRAGMENT = "TAG_CAMERA_PREVIEW_FRAGMENT"

        /**
         * Bundle key that carries the flashLight argument to the fragment.
         */
        const val FLASH_LIGHT_FLAG = "FLASH_LIGHT_FLAG"
    }

    /**
     * Yields null both for a non-FragmentActivity and for a tagged fragment of another type.
     */
    private fun findFragment(): CameraPreviewFragment? {
        return if (activity is FragmentActivity) {
            val fragment = activity.supportFragmentManager.findFragmentByTag(
                TAG_CAMERA_PREVIEW_FRAGMENT
            )
            if (fragment is CameraPreviewFragment) {
                fragment
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * The viewModels delegate is scoped to the activity, so every call returns the same instance
     * and the cameraApi created in prepareCamera is the one getCameraApi later reads.
     */
    private fun getCameraPreviewViewModel(activity: ComponentActivity): CameraPreviewViewModel {
        return activity.viewModels<CameraPreviewViewModel>().value
    }

    private fun prepareCamera() {
        getCameraPreviewViewModel(activity).createCameraApi()
    }

    fun addCameraPreviewFragment(
        containerId: Int,
        listener: CameraPreviewListener? = null,
        strategy: TransformMatrixStrategy? = null,
        flashLight: Boolean = false
    ) {
        // When a preview fragment is already attached, the call does nothing, and the new
        // listener, strategy and flashLight values are ignored.
        if (activity is FragmentActivity && findFragment() == null) {
            // The camera API is created before the fragment is obtained and added.
            prepareCamera()
            // Koin supplies the fragment instance.
            val cameraPreviewFragment: CameraPreviewFragment = get()
            listener?.let {
                cameraPreviewFragment.setCameraPreviewListener(it)
            }
            strategy?.let {
                cameraPreviewFragment.setTransformMatrixStrategy(it)
            }
            cameraPreviewFragment.apply {
                arguments = Bundle().apply {
                    putBoolean(FLASH_LIGHT_FLAG, flashLight)
                }
            }
            // commitAllowingStateLoss still commits after the activity state is saved, but the add
            // can then be lost when the activity is restored.
            activity.supportFragmentManager.beginTransaction()
                .add(containerId, cameraPreviewFragment, TAG_CAMERA_PREVIEW_FRAGMENT)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Returns null whenever the view model's cameraApi is null.
     */
    fun getCameraApi(): CameraApi? {
        return getCameraPreviewViewModel(activity).cameraApi
    }

    fun getCameraPreview(): TextureView? {
        return findFragment()?.getCameraPreview()
    }

    fun getPreviewBitmap(): Bitmap? {
        return findFragment()?.getPreviewBitmap()
    }

    fun reloadCameraPreviewView() {
        findFragment()?.reloadCameraPreviewView()
    }

    /**
     * Returns null instead of Unit when there is no camera API, so the caller can tell that
     * preview was not started.
     */
    fun startPreview(): Unit? {
        return getCameraApi()?.startPreview()
    }

    fun stopPreview(): Unit? {
        return getCameraApi()?.stopPreview()
    }
}
