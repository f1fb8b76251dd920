/*
 * Builds two Android Matrix transforms that fit a camera frame of cameraSize into a surface of
 * surfaceSize: matrix and imageMatrix. Either initScaled4To3Matrix or initScaledMatrix must run
 * first, because they create both matrices and set scaleX and scaleY. The update methods then post
 * further scale, rotate and translate steps onto those same matrices. Each update step runs only
 * when its screen or orientation check passes, clears localOffsetX and localOffsetY, computes new
 * offsets, and returns this so calls can be chained.
 */
package com.huawei.scanner.cameramodule.preview

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Matrix
import android.util.Size
import androidx.annotation.VisibleForTesting
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.hivisioncommon.preview.PreviewMatrixProducer

/**
 * Builder for [PreviewMatrixProducer]
 *
 */
class PreviewMatrixBuilder(
    private val cameraSize: Size,
    private val surfaceSize: Size,
    private val activity: Activity?
) : PreviewMatrixProducer {
    companion object {
        private const val TAG = "PreviewMatrixBuilder"

        /**
         * Compared by value in isParamMathematicalValid, so only an exact 0x0 size counts as
         * empty; 0x100 still passes.
         */
        private val EMPTY_SIZE = Size(0, 0)
        private const val LANDSCAPE_ROTATE_DEGREE_90 = 90
        private const val LANDSCAPE_ROTATE_DEGREE_180 = 180
        private const val LANDSCAPE_ROTATE_DEGREE_270 = 270
        private const val LANDSCAPE_ROTATE_DEGREE_360 = 360

        private const val DIVIDER_HALF = 2.0F
    }

    /**
     * Preview matrix
     */
    override lateinit var matrix: Matrix
        /**
         * Assigned only by the two init methods; reading it, or calling an update method before
         * either has run, throws UninitializedPropertyAccessException.
         */
        private set

    /**
     * Gets the camera-to-surface mapping in the init methods while matrix gets only scaleX/scaleY;
     * the rotations and the landscape restore scale touch matrix alone.
     */
    override lateinit var imageMatrix: Matrix
        private set

    /**
     * Preview horizontal offset
     */
    override var previewOffsetX: Int = 0

    /**
     * Preview vertical offset
     */
    override var previewOffsetY: Int = 0
        /**
         * Truncated from localOffsetY by toInt(), so -12.7 becomes -12; written only by
         * updateMatrixForYaxis and updateMatrixForXaxisCenteredOnPortrait.
         */
        private set

    /**
     * Preview horizontal offset by self
     */
    @VisibleForTesting
    internal var localOffsetX = 0.0F
        private set

    /**
     * Preview vertical offset by self
     */
    @VisibleForTesting
    internal var localOffsetY = 0.0F
        private set

    /**
     * Fixed at construction and used as the pivot for centred scales and rotations, e.g. 1080x2340
     * gives (540.0, 1170.0).
     */
    private val surfaceCenter = Pair(surfaceSize.width.toFloat() / DIVIDER_HALF, surfaceSize.height.toFloat() / DIVIDER_HALF)

    /**
     * Set by the init methods and read by later update steps; a factor that initScaleParam does
     * not write keeps its earlier value, initially 1.
     */
    private var scaleX = 1.0F
    private var scaleY = 1.0F

    private fun clearOffset() {
        Logger.i(TAG, "clearOffset")
        localOffsetX = 0.0F
        localOffsetY = 0.0F
    }

    /**
     * Window rotation plus 180, wrapped by 360: 0 gives 180, 90 gives 270, 270 gives 90.
     */
    private val matrixRotateDegree: Float
        get() = ((OrientationController.getRotateDegreeLazyByWindowManager() + LANDSCAPE_ROTATE_DEGREE_180) % LANDSCAPE_ROTATE_DEGREE_360).toFloat()

    /**
     * 为 4:3 分辨率进行缩放参数设置
     */
    private fun init4To3ScaleParam() {
        // 相机原始画幅
        val cameraWidth = cameraSize.width.toFloat()
        val cameraHeight = cameraSize.height.toFloat()

        // surface兑换后的画幅
        val surfaceWidth = surfaceSize.width.toFloat()
        val surfaceHeight = surfaceSize.height.toFloat()
        Logger.i(TAG, "cameraWidth: $cameraWidth cameraHeight: $cameraHeight surfaceWidth: $surfaceWidth surfaceHeight: $surfaceHeight")

        // Portrait surface: only Y is scaled, e.g. camera 1440x1080 on 1080x2340 gives scaleY =
        // 1440*1080/(1080*2340) ≈ 0.615.
        if (surfaceHeight > surfaceWidth) {
            scaleX = 1.0F
            scaleY = cameraWidth * surfaceWidth / (cameraHeight * surfaceHeight)
        } else {
            scaleX = cameraHeight * surfaceHeight / (cameraWidth * surfaceWidth)
            scaleY = 1.0F
        }
    }

    /**
     * 设置缩放参数
     */
    private fun initScaleParam() {
        // Compares surface aspect with the camera's height over width; a narrower surface
        // stretches X, otherwise Y. E.g. camera 1920x1080 on 1080x2340: 0.4615 < 0.5625, so scaleX
        // = 2340/1920 = 1.21875.
        if (surfaceSize.width.toFloat() / surfaceSize.height < cameraSize.height.toFloat() / cameraSize.width) {
            scaleX = cameraSize.height.toFloat() * surfaceSize.height / (cameraSize.width.toFloat() * surfaceSize.width)
        } else {
            scaleY = surfaceSize.width.toFloat() * cameraSize.width / (surfaceSize.height.toFloat() * cameraSize.height)
        }
    }

    private fun isParamMathematicalValid(): Boolean {
        return cameraSize != EMPTY_SIZE && surfaceSize != EMPTY_SIZE
    }

    private fun resetMatrix() {
        matrix.reset()
        imageMatrix.reset()
    }

    private fun resizeCameraToSurfaceSize() {
        // The larger ratio makes the frame cover both dimensions, and localOffsetX is half the
        // horizontal overflow: camera 1920x1080 on 1600x1080 gives factor max(0.833, 1.0) = 1.0
        // and offset (1920-1600)/2 = 160.
        val factor = maxOf(surfaceSize.width.toFloat() / cameraSize.width, surfaceSize.height.toFloat() / cameraSize.height)

        matrix.postScale(factor, factor, surfaceCenter.first, surfaceCenter.second)
        imageMatrix.postScale(factor, factor, surfaceCenter.first, surfaceCenter.second)

        localOffsetX = (cameraSize.width * factor - surfaceSize.width) / DIVIDER_HALF
        previewOffsetX = localOffsetX.toInt()
    }

    private fun restoreToCameraSizeOnLandscape() {
        Logger.i(TAG, "restoreToCameraSizeOnLandscape")
        // Width and height ratios are swapped because, on the landscape path, the following
        // rotation turns the frame a quarter turn.
        matrix.postScale(cameraSize.height.toFloat() / surfaceSize.width, cameraSize.width.toFloat() / surfaceSize.height, surfaceCenter.first, surfaceCenter.second)
    }

    private fun reversePortraitInMultiWindowMode() {
        Logger.i(TAG, "reversePortraitInMultiWindowMode")
        if (OrientationController.getRotateDegreeByWindowManager() == LANDSCAPE_ROTATE_DEGREE_180) {
            matrix.postRotate(180.0F, surfaceCenter.first, surfaceCenter.second)
        }
    }

    private fun rotateCameraDirection() {
        Logger.i(TAG, "rotateCameraDirection")
        matrix.postRotate(matrixRotateDegree, surfaceCenter.first, surfaceCenter.second)
    }

    private fun rotateMatrixAndScaleToProperSize() {
        Logger.i(TAG, "rotateMatrixAndScaleToProperSize")
        // Order matters since each post call composes after the last: identity, then scale and
        // rotate matrix, centre the camera frame in imageMatrix, then cover-scale both.
        clearOffset()
        resetMatrix()

        restoreToCameraSizeOnLandscape()

        rotateCameraDirection()

        imageMatrix.postTranslate((surfaceSize.width.toFloat() - cameraSize.width) / DIVIDER_HALF, (surfaceSize.height.toFloat() - cameraSize.height) / DIVIDER_HALF)

        resizeCameraToSurfaceSize()
    }

    private fun updateMatrixForYaxis() {
        Logger.i(TAG, "updateMatrixForYaxis")
        clearOffset()
        // E.g. height 2340 and scaleY 1.2 give 234, and translating by its negative centres the
        // vertical overflow. localOffsetX is 0 after clearOffset, so previewOffsetX becomes 0.
        localOffsetY = (surfaceSize.height * (scaleY - 1)) / DIVIDER_HALF

        previewOffsetY = localOffsetY.toInt()
        previewOffsetX = localOffsetX.toInt()
        matrix.postTranslate(-localOffsetX, -localOffsetY)
        imageMatrix.postTranslate(-localOffsetX, -localOffsetY)
    }

    /**
     * 为 4:3 做屏幕自适应调整
     *
     */
    override fun initScaled4To3Matrix(): PreviewMatrixBuilder {
        Logger.i(TAG, "initScaled4To3Matrix")
        init4To3ScaleParam()
        // Maps the frame with height across and width down onto the surface, then adds
        // scaleX/scaleY. Both matrices are new instances, replacing earlier ones.
        imageMatrix = Matrix().apply {
            postScale(surfaceSize.width.toFloat() / cameraSize.height, surfaceSize.height.toFloat() / cameraSize.width)
        }
        Logger.i(TAG, "width:${surfaceSize.width * scaleX} height:${surfaceSize.height * scaleY}")
        matrix = Matrix().apply {
            postScale(scaleX, scaleY)
        }
        imageMatrix.postScale(scaleX, scaleY)

        reversePortraitInMultiWindowMode()
        return this
    }

    /**
     * 将预览和绘制缩放至合适的屏幕尺寸（不进行裁剪）
     */
    override fun initScaledMatrix(): PreviewMatrixBuilder {
        Logger.i(TAG, "initScaledMatrix")
        initScaleParam()
        imageMatrix = Matrix().apply {
            postScale(surfaceSize.width.toFloat() / cameraSize.height, surfaceSize.height.toFloat() / cameraSize.width)
        }
        matrix = Matrix().apply {
            postScale(scaleX, scaleY)
        }
        imageMatrix.postScale(scaleX, scaleY)

        reversePortraitInMultiWindowMode()
        return this
    }

    /**
     * 将横屏预览从surface左上角开始显示，方向按设置的角度旋转
     */
    override fun updateMatrixToTopLeftOnLandscape(): PreviewMatrixBuilder {
        if (isParamMathematicalValid() && (OrientationController.getRotateDegreeByWindowManager() == LANDSCAPE_ROTATE_DEGREE_90 || OrientationController.getRotateDegreeByWindowManager() == LANDSCAPE_ROTATE_DEGREE_270)) {
            rotateMatrixAndScaleToProperSize()
            // The cover scale was pivoted on the centre, so the frame spills localOffsetX past
            // each side; shifting by +localOffsetX puts its left edge at x = 0.
            matrix.postTranslate(localOffsetX, 0F)
            imageMatrix.postTranslate(localOffsetX, 0F)
        }
        return this
    }

    /**
     * dxd主屏竖屏居中的View进行Y轴偏移处理
     */
    override fun updateMatrixForYaxisCenteredOnPortraitForDxdMainScreen(): PreviewMatrixBuilder {
        if (BaseAppUtil.isDxdPhoneMainScreenByLazy()) {
            updateMatrixForYaxis()
        }

        return this
    }

    /**
     * 3:4竖屏宽度溢出将界面居中
     */
    override fun updateMatrixForXaxisCenteredOnPortrait(): PreviewMatrixBuilder {
        if (OrientationController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            clearOffset()
            // E.g. width 1080 and scaleX 1.625 give 337.5; translating by its negative centres the
            // overflow. Both matrix and imageMatrix are shifted here.
            localOffsetX = (surfaceSize.width * (scaleX - 1)) / DIVIDER_HALF

            // clearOffset left localOffsetY at 0, so previewOffsetY becomes 0 and the shift is
            // horizontal only.
            previewOffsetY = localOffsetY.toInt()
            previewOffsetX = localOffsetX.toInt()
            matrix.postTranslate(-localOffsetX, -localOffsetY)
            imageMatrix.postTranslate(-localOffsetX, -localOffsetY)
        }
        return this
    }

    /**
     * 竖屏,预览在预览框的中上部，y方向偏移处理
     */
    override fun updateMatrix4To3ForYaxisOffsetTopOnPortrait(): PreviewMatrixBuilder {
        if (ScreenUtil.isPortraitAndNotDxdMainScreen()) {
            Logger.i(TAG, "updateMatrix4To3ForYaxisOffsetTopOnPortrait")
            clearOffset()

            // surface德原始画幅
            Logger.i(TAG, " surfaceWidth:${surfaceSize.width.toFloat()} surfaceHeight:${surfaceSize.height.toFloat()}")

            // 竖屏 预览在预览框的中上部，Y轴偏移处理
            localOffsetY = if (activity != null) {
                ScreenUtil.getCameraPreviewYAxisWithPhone(activity)
            } else {
                0f
            }

            Logger.i(TAG, "localOffsetX:$localOffsetX localOffsetY:$localOffsetY")

            // localOffsetX is 0 here, so this moves down only, by 0 when activity is null.
            // previewOffsetX and previewOffsetY are not updated.
            matrix.postTranslate(localOffsetX, localOffsetY)
            imageMatrix.postTranslate(localOffsetX, localOffsetY)
        }
        return this
    }

    /**
     * Prepare self-defined matrix for the dxd main screen under portrait condition
     * This matrix should be invoked after default matrix be setup properly
     */
    override fun updateMatrix4To3ForLeftOnDxdMainScreenPortrait(): PreviewMatrixBuilder {
        if (BaseAppUtil.isDxdPhoneMainScreenByLazy()) {
            Logger.i(TAG, "updateMatrix4To3ForLeftOnDxdMainScreenPortrait")
            clearOffset()

            // surface的原始画幅
            val surfaceWidth = surfaceSize.width.toFloat()
            val surfaceHeight = surfaceSize.height.toFloat()
            Logger.i(TAG, " surfaceWidth:$surfaceWidth surfaceHeight:$surfaceHeight")

            // Equals 1/scaleY, so scaleY 0.8 gives 1.25. Scaling uniformly about the origin undoes
            // the Y squeeze and grows the frame from the top-left.
            val scale = surfaceHeight / (scaleY * surfaceHeight)

            Logger.i(TAG, "scaleX:$scaleX scaleY:$scaleY scale:$scale")
            matrix.postScale(scale, scale)
            imageMatrix.postScale(scale, scale)
        }
        return this
    }

    /**
     * 平板横屏时旋转并缩放预览，使其靠左显示
     */
    override fun updateMatrix4To3ForLeftOnPadLandscape(): PreviewMatrixBuilder {
        if (isParamMathematicalValid() && (ScreenUtil.isPad() && (OrientationController.getRotateDegreeByWindowManager() == LANDSCAPE_ROTATE_DEGREE_90 ||
                        OrientationController.getRotateDegreeByWindowManager() == LANDSCAPE_ROTATE_DEGREE_270))
        ) {
            Logger.i(TAG, "updateMatrix4To3ForLeftOnPadLandscape")
            clearOffset()

            // 相机原始画幅
            val cameraWidth = cameraSize.width.toFloat()
            val cameraHeight = cameraSize.height.toFloat()

            // surface的原始画幅
            val surfaceWidth = surfaceSize.width.toFloat()
            val surfaceHeight = surfaceSize.height.toFloat()
            Logger.i(TAG, "cameraWidth:$cameraWidth cameraHeight:$cameraHeight")
            Logger.i(TAG, "surfaceWidth:$surfaceWidth surfaceHeight:$surfaceHeight")

            // Centre of the preview after the init scale from the origin, used as the rotation
            // pivot: 2560x1600 with scaleX 0.75 and scaleY 1 gives (960, 800).
            val px = surfaceSize.width * (scaleX / 2)
            val py = surfaceSize.height * (scaleY / 2)
            Logger.i(TAG, "px:$px py:$py")

            matrix.postRotate(matrixRotateDegree, px, py)

            // Adding (1 - scaleX) * halfWidth to the pivot x of surfaceWidth * scaleX / 2 lands
            // the centre on surfaceWidth / 2.
            localOffsetX = (1 - scaleX) * (surfaceWidth / 2)
            // 横屏  预览在预览框的左边，X轴偏移处理
            Logger.i(TAG, "localOffsetX:$localOffsetX localOffsetY:$localOffsetY")
            matrix.postTranslate(localOffsetX, localOffsetY)

            imageMatrix.reset()
            imageMatrix.postTranslate((surfaceWidth - cameraWidth) / 2, (surfaceHeight - cameraHeight) / 2)

            // 横屏 重新计算使预览全屏
            val scale = surfaceHeight / (scaleX * surfaceWidth)
            Logger.i(TAG, "scaleX:$scaleX scaleY:$scaleY scale:$scale")

            matrix.postScale(scale, scale, surfaceCenter.first, surfaceCenter.second)

            val heightRatio = surfaceHeight / cameraHeight
            val widthRatio = surfaceWidth / cameraWidth
            // The smaller ratio fits the whole frame inside the surface: camera 1440x1080 on
            // 2560x1600 gives 1.481 versus 1.778, so 1.481.
            val imageMatrixScale = minOf(heightRatio, widthRatio)
            Logger.i(TAG, "imageMatrixScale:$imageMatrixScale")
            imageMatrix.postScale(imageMatrixScale, imageMatrixScale, surfaceCenter.first, surfaceCenter.second)

            clearOffset()
            // Negated half of the free width beside the height-fitted frame: (2560 - 1440*1.481)/2
            // ≈ 213.3, so both matrices shift left to the edge.
            localOffsetX = -((surfaceWidth - cameraWidth * heightRatio) / 2)
            matrix.postTranslate(localOffsetX, localOffsetY)
            imageMatrix.postTranslate(localOffsetX, localOffsetY)
        }

        return this
    }
}
