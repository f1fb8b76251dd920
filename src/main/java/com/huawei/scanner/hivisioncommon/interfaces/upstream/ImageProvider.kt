package com.huawei.scanner.hivisioncommon.interfaces.upstream

import android.graphics.Bitmap
import com.huawei.scanner.basicmodule.protocol.Image
import com.huawei.scanner.hivisioncommon.camera.CameraConfig
import io.reactivex.rxjava3.core.Flowable

/**
 * 图像提供方
 */
interface ImageProvider {

    /**
     * 启动拍照
     * @return true 拍照请求触发成功， false 该次调用被忽略
     */
    fun capture(): Boolean

    /**
     * 启动拍照
     * @return true 拍照请求触发成功， false 该次调用被忽略
     */
    fun capture(callback: (Bitmap?) -> Unit): Boolean

    /**
     * 开始预览捕获绘制
     */
    fun start()

    /**
     * 停止预览捕获绘制
     */
    fun stop()

    /**
     * 获取相机配置信息
     * @return 相机配置信息
     */
    fun getCameraConfig(): CameraConfig

    /**
     * 切换镜头
     */
    fun changeCameraConfig()

    /**
     * 获取图片的Flowable
     * @return 图片Flowable
     */
    fun provideImageFlowable(): Flowable<Image>?

    /**
     * 是否正在识别
     * @return true 正在识别
     */
    fun isCapturing(): Boolean
}
