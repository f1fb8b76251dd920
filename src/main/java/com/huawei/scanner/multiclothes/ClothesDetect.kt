package com.huawei.scanner.multiclothes

import android.content.Context
import android.graphics.Bitmap
import app.log.Logger
import com.huawei.scanner.shopcommonmodule.bean.DetectionResult

class ClothesDetect {
    /**
     * 初始化，海外版本始终返回初始化失败
     *
     * @param context
     * @return [InitResult]
     */
    suspend fun init(context: Context): InitResult {
        Logger.logInfo(TAG, "oversea init")
        // Always fails, blaming neither the vision base nor the detector, so no error code is
        // given.
        return InitResult.Fail(isVisionBaseInitFail = false, multiClothingDetectorErrorCode = null)
    }

    /**
     * 服饰检测，此版本不做检测
     *
     * @param bitmap 原图
     * @return 空的服饰检测结果列表
     */
    fun detect(bitmap: Bitmap): ArrayList<DetectionResult> {
        // A new empty list each call, so callers may mutate it freely.
        return ArrayList()
    }

    /**
     * 服饰检测，此版本不做检测
     *
     * @param bitmap 原图
     * @param needFilter 是否需要过滤
     * @return 空的服饰检测结果列表
     * */
    fun doDetect(bitmap: Bitmap, needFilter: Boolean): ArrayList<DetectionResult> {
        return ArrayList()
    }

    /**
     * 资源释放，此版本无资源需要释放
     */
    fun release() {

    }

    companion object {
        private val TAG = "ClothesDetect"
    }
}
