/*
 * Decides whether a scanned code's image is uploaded to the cloud and, if so, hands it to
 * HandleProcess together with scan data built from the code type. postCodeImage builds that scan
 * data first. It then returns early for a repeat scan inside the time window judged by
 * CodeModuleUtil, for the gallery entry, or for a third-party request equal to TOUCH_REQUEST_CODE.
 * Otherwise it uploads the ready bitmap, or first converts the NV21 byte array of the given width
 * and height into a bitmap.
 */
package com.huawei.scanner.qrcodemodule.cloudserver

import android.graphics.ImageFormat
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.YUVUtil
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.presenter.factories.QrCodeImageInfo
import com.huawei.scanner.qrcodemodule.presenter.handler.HandleProcess
import com.huawei.scanner.qrcodemodule.util.CodeConstantValue
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.PostImageUtil

/**
 * 上传扫码图片到云端
 *
 */
class CloudImageUploader {

    companion object {
        private const val TAG = "CloudImageUploader"
    }

    fun postCodeImage(type: String, qrCodeImageInfo: QrCodeImageInfo, codeScanStatus: CodeScanStatus) {
        val typeId = PostImageUtil.switchType(type)
        // The scan data is built before the skip checks, so it is computed even when nothing gets
        // uploaded; the second argument is passed as null.
        val codeScanData = PostImageUtil.getCodeScanData(typeId, null)
        // 把codeScanData 打包上传
        Logger.logInfo("BaseInfoHandler", "typeId: $typeId")

        // 重复扫码不上传
        if (CodeModuleUtil.judgeIsLess2Second(CodeModuleUtil.getPresentScanCodeTime(), System.currentTimeMillis())) {
            Logger.logInfo(TAG, "report code is duplicate")
            return
        }

        // 图库入口不上传
        if (HandleProcess.isEnterFromGalleryService()) {
            Logger.logInfo(TAG, "enter is gallery")
            return
        }

        // hitouch入口不上传
        if (codeScanStatus.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE) {
            Logger.logInfo(TAG, "enter is ixbeto")
            return
        }

        // A present bitmap is used as is; byteArray, width and height are read only when bitmap is
        // null.
        if (qrCodeImageInfo.bitmap != null) {
            HandleProcess.postCodeImage(codeScanData, qrCodeImageInfo.bitmap)
        } else {
            HandleProcess.postCodeImage(codeScanData,
                    YUVUtil.yuvToBitmap(qrCodeImageInfo.byteArray, qrCodeImageInfo.width,
                            qrCodeImageInfo.height, ImageFormat.NV21, 100))
        }
    }
}
