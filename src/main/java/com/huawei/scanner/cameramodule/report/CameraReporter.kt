/*
 * Reports camera button taps as analytics events through BasicReporterUtil, using the application
 * context and a scene id for each button. The quick-shot event carries the current tab mode in a
 * JSON payload, while the shopping event carries no payload.
 */
package com.huawei.scanner.cameramodule.report

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.hivisioncommon.mode.ModeStatusProvider
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * 相机数据上报
 */
class CameraReporter : KoinComponent {

    /**
     * 点击快拍按钮
     */
    fun reportClickNormalCameraButton() {
        val param = JSONObject()
        // A failed put is only printed, so the event is still reported, with an empty payload.
        try {
            param.put("scanMode", ModeStatusProvider.getCurrentTabMode())
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CLICK_NORMAL_CAMERA_BUTTON.id,
                param)
    }

    /**
     * 点击购物按钮
     */
    fun reportClickShoppingCameraButton() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CLICK_PICTURE_SHOPPING.id)
    }
}
