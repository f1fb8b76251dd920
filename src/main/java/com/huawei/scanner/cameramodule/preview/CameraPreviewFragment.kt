/*
 * Shows the camera preview in a TextureView that is created lazily, given a default 4:3 transform,
 * and put into the preview container only when camera permission is granted. onCreateView wires
 * the injected surface-texture listener to that view and to the activity-scoped view model's
 * camera API, attaches the view, and may add a flash light child fragment. onPause pauses the
 * camera, turns the flash off and releases the camera. onResume either reattaches a detached view
 * or resumes the camera and reports a surface that already exists. The listener's strategy also
 * supplies the matrix used when copying preview bitmaps.
 */
package com.huawei.scanner.cameramodule.preview

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.log.Logger
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil
import com.huawei.scanner.cameramodule.R
import com.huawei.scanner.cameramodule.databinding.FragmentCameraPreviewBinding
import com.huawei.scanner.cameramodule.flashlight.FlashLightController
import com.huawei.scanner.hivisioncommon.camera.CameraKey
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * 相机预览的Fragmewnt 主要用于预览
 *
 */
class CameraPreviewFragment : Fragment() {
    companion object {
        const val TAG = "CameraPreviewFragment"
    }

    private lateinit var binding: FragmentCameraPreviewBinding

    private val viewModel by activityViewModels<CameraPreviewViewModel>()

    /**
     * 用于预览
     */
    private val cameraPreviewLazy = lazy {
        // Gives null when the fragment has no context, so every use of cameraTextureView is
        // null-aware.
        context?.let { context ->
            TextureView(context).also {
                // The matrix is built once, when the view is created, from the screen size at that
                // moment.
                it.setTransform(getDefaultMatrix())
            }
        }
    }

    private val cameraTextureView: TextureView? by cameraPreviewLazy

    /**
     * 预览SurfaceTexture的监听
     *
     * 会在viewModel 初始化后传入参数
     */
    private val cameraPreviewSurfaceTextureListener by inject<CameraPreviewSurfaceTextureListener>()

    /**
     * 开启闪光灯的Fragment
     */
    private val flashLightController by inject<FlashLightController> {
        parametersOf(activity)
    }

    /**
     * 检测相机权限，授予了才在预览界面添加预览View
     */
    private fun checkPermissionAndAddView() {
        val activity = requireActivity()
        val permissionResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
        Logger.logInfo(TAG, "checkPermissionAndAddView")
        // Without permission nothing is added, so the view stays detached: doCameraPause then
        // skips all camera calls and onResume tries to attach it again.
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            binding.cameraPreview.addView(cameraTextureView)
        }
    }

    /**
     * 检测是否已经添加view
     */
    private fun checkTextureViewAndAdd() {
        val parent = cameraTextureView?.parent
        // An identity check on this fragment's own container, so a second call does not add the
        // same child twice.
        if (parent === binding.cameraPreview) {
            return
        }
        // A parent left over from an earlier view of this fragment is detached first.
        (parent as? ViewGroup)?.removeView(cameraTextureView)
        checkPermissionAndAddView()
    }

    /**
     * 回到非前台时的相机处理
     */
    private fun doCameraPause() {
        // An attached view is taken as the sign that the camera was set up; a view left out for
        // lack of permission causes no camera calls.
        if (cameraTextureView?.parent != null) {
            viewModel.cameraApi?.pause()
            //将闪光灯值设置为0
            viewModel.cameraApi?.setCameraParameterValue(CameraKey.CAMERA_FLASH, 0, null)
            viewModel.cameraApi?.release()
        }
    }

    /**
     *
     * 进入前台时挂载相机
     */
    private fun doCameraResume() {
        (cameraTextureView as TextureView).let {
            // A detached view is only attached here, and the camera is not resumed in this call.
            if (it.parent == null) {
                checkTextureViewAndAdd()
                return
            }
            viewModel.cameraApi?.resume(it.surfaceTexture)
            // A TextureView does not report a surface again once it is available, so the listener
            // is called directly with the current width and height.
            if (it.isAvailable) {
                it.surfaceTexture?.let { surfaceTexture ->
                    cameraPreviewSurfaceTextureListener.onSurfaceTextureAvailable(
                        surfaceTexture,
                        it.width,
                        it.height
                    )
                }
            }
        }

    }

    /**
     * 生成预览View的默认变换矩阵
     */
    private fun getDefaultMatrix(): Matrix {
        // The adjustments run in order on the scaled 4:3 matrix, and each one refines the result
        // of the step before it.
        return PreviewMatrixBuilder(CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080, getScreenPixel(requireActivity()), requireActivity())
            .initScaled4To3Matrix()
            .updateMatrix4To3ForLeftOnPadLandscape()
            .updateMatrix4To3ForYaxisOffsetTopOnPortrait()
            .updateMatrix4To3ForLeftOnDxdMainScreenPortrait()
            .matrix
    }

    /**
     * 获取屏幕分辨率，主要用于适配matrix
     */
    private fun getScreenPixel(activity: Activity): Size {
        @Suppress("DEPRECATION")
        val display = activity.windowManager.defaultDisplay
        val point = Point()
        // getRealSize gives the full display, including system bars, not just the area the app can
        // use.
        display.getRealSize(point)
        return Size(point.x, point.y)
    }

    /**
     * 设置闪光灯开启
     */
    private fun setUpFlashLight() {
        // With no arguments, or no such key, the flash stays off.
        val useFlashLight = arguments?.getBoolean("FLASH_LIGHT_FLAG") ?: false
        if (useFlashLight) {
            Logger.debug(TAG, "enable flash light")
            // Brought to the front so the flash controls draw above the preview.
            binding.flashContainer.bringToFront()
            // A recreated view may find the flash fragment already restored, so a second one is
            // not added.
            if (childFragmentManager.findFragmentById(R.id.flashContainer) == null) {
                childFragmentManager.beginTransaction().run {
                    add(R.id.flashContainer, flashLightController.createFragment())
                    commit()
                }
            }
        }
    }

    /**
     * 仅在预览View已创建时返回，避免触发懒加载
     */
    fun getCameraPreview(): TextureView? {
        return if (cameraPreviewLazy.isInitialized()) {
            cameraTextureView
        } else {
            null
        }
    }

    /**
     * 获取的预览大图 根据所选的策略做矩阵转换，只支持TextureView
     * 参见：getDefaultMatrix方法
     */
    fun getPreviewBitmap(): Bitmap? {
        // Gives null when the view is missing or has no frame; otherwise it returns a new filtered
        // bitmap, transformed by the strategy in use at call time.
        return cameraTextureView?.bitmap?.let {
            Bitmap.createBitmap(
                it,
                0,
                0,
                it.width,
                it.height,
                cameraPreviewSurfaceTextureListener.strategy.getTransformMatrix(),
                true
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.logInfo(TAG, "onCreateView")
        binding = FragmentCameraPreviewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        // The listener gets the view and the camera API before the view is attached, so it can
        // handle the first surface callback.
        cameraPreviewSurfaceTextureListener.textureView = cameraTextureView
        cameraTextureView?.surfaceTextureListener = cameraPreviewSurfaceTextureListener
        // The listener keeps the camera API held at this moment; it sees a later change in the
        // view model only when the view is created again.
        cameraPreviewSurfaceTextureListener.cameraApi = viewModel.cameraApi
        checkTextureViewAndAdd()
        setUpFlashLight()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logInfo(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.logInfo(TAG, "onPause")
        doCameraPause()
    }

    override fun onResume() {
        super.onResume()
        Logger.logInfo(TAG, "onResume")
        doCameraResume()
    }

    fun reloadCameraPreviewView() {
        Logger.logInfo(TAG, "reloadCameraPreviewView")
        // Clears every child and adds the view with no permission check; binding must already
        // exist, so this works only after onCreateView.
        binding.cameraPreview.removeAllViews()
        binding.cameraPreview.addView(cameraTextureView)
    }

    /**
     * 注入CameraPreviewListener
     */
    fun setCameraPreviewListener(cameraPreviewListener: CameraPreviewListener) {
        cameraPreviewSurfaceTextureListener.listener = cameraPreviewListener
    }

    /**
     * 设置预览矩阵转换策略
     */
    fun setTransformMatrixStrategy(strategy: TransformMatrixStrategy) {
        // The same strategy is read by getPreviewBitmap, so a change here affects later bitmap
        // copies too.
        cameraPreviewSurfaceTextureListener.strategy = strategy
    }
}
