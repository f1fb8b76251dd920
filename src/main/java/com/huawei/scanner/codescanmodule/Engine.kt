package com.huawei.scanner.codescanmodule

import android.graphics.Bitmap

import com.huawei.scanner.codescanmodule.utils.CodeScanResult

/**
 * 二维码扫描处理引擎
 */
interface Engine {

    /**
     * 识别模式的识别接口
     *
     * @param bitmap 图片
     * @param isImageMode 是否为图像模式
     * @return 识别结果
     */
    fun scan(bitmap : Bitmap, isImageMode : Boolean) : CodeScanResult

    /**
     * 识别模式的识别接口
     *
     * @param data 摄像头数据
     * @param width 图片宽度
     * @param height 图片高度
     * @return 识别结果
     */
    fun scan(data : ByteArray, width : Int, height : Int) : CodeScanResult

    /**
     * init
     *
     * @return 是否init成功
     */
    fun init() : Int

    /**
     * 重置模型，下次识别时重置引擎
     */
    fun resetModel()

    /**
     * stop
     *
     * @return 是否stop成功
     */
    fun release() : Int
}
