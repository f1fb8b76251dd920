package com.huawei.scanner.qrcodemodule.bean

import android.os.ResultReceiver
import com.huawei.scanner.basicmodule.protocol.Image
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo

/**
 * 从传递过来的codeScanInfo新生成返回的对象，用作传递回去
 */
data class QrCodeRawInfo(
    var image: Image? = null,
    var receiver: ResultReceiver? = null,
    var requestCode: Int = 0,
    var isThirdParty: Boolean = false,
    var isFromHivision: Boolean = false,
    var codeScanInfo: CodeScanInfo? = null
)
