/*
 * Picks one vision-engine implementation when constructed and forwards init and destroy to it
 * unchanged.
 */
package com.huawei.scanner.hiaiproxy

import android.content.Context
import com.huawei.hiai.vision.common.ConnectionCallback
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * VisionBase代理类
 *
 */
class VisionBaseProxy : HiAiVisionBase {
    /**
     * The choice is fixed for the proxy's lifetime. When ProductUtils.isNewHonorProduct() is true
     * it uses CloudVisionBase, which connects with no service; otherwise it uses LocalVisionBase.
     */
    private val visionBaseProxy: HiAiVisionBase =
        if (ProductUtils.isNewHonorProduct()) {
            CloudVisionBase()
        } else {
            LocalVisionBase()
        }

    override fun init(context: Context, connectionCallback: ConnectionCallback) {
        visionBaseProxy.init(context, connectionCallback)
    }

    override fun destroy() {
        visionBaseProxy.destroy()
    }
}
